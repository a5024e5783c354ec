package com.caldeto.nim.avchatkit;

/**
 * The audio/video chat kit: knows the logged-in account.
 */
public class AVChatKit {

    private static String account;

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }
}
