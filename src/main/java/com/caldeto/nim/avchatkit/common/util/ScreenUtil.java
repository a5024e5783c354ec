package com.caldeto.nim.avchatkit.common.util;

/**
 * Screen width and dp conversion as the av-chat kit's callers read them (same values as the
 * uikit's ScreenUtil).
 */
public class ScreenUtil {

    public static int screenWidth = com.caldeto.nim.uikit.common.util.sys.ScreenUtil.screenWidth;

    public static int dip2px(float dipValue) {
        return com.caldeto.nim.uikit.common.util.sys.ScreenUtil.dip2px(dipValue);
    }
}
