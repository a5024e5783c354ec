package com.caldeto.nim.uikit.common;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Process-wide cache: the application context (handed over by App) and the logged-in account.
 */
public class DemoCache {

    private static Context context;

    private static String account;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /**
     * The status-bar notification settings used until the user changes them.
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return new StatusBarNotificationConfig();
    }

    /**
     * Forgets the logged-in account (logout).
     */
    public static void clear() {
        account = null;
    }
}
