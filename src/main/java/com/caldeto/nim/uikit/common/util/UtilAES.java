package com.caldeto.nim.uikit.common.util;

/**
 * The reply encryption as the uikit screens call it: the same scheme as the app's UtilAES.
 */
public class UtilAES {

    public static String getRandomKey() {
        return com.caldeto.userapp.common.util.UtilAES.getRandomKey();
    }

    public static String decrypt128(String content, String key) {
        return com.caldeto.userapp.common.util.UtilAES.decrypt128(content, key);
    }
}
