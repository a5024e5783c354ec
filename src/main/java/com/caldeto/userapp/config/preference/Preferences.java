/*
 * Keeps the last login in the private "Demo" preference file: phone, account and IM token. Every
 * write goes through saveString, which commits with apply, so the in-memory value changes at once
 * and the disk write follows later. Only the phone has a getter here; the account and token keys
 * are written by this class only.
 */
package com.caldeto.userapp.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldeto.nim.uikit.common.DemoCache;

/**
 * The last login: phone, account and IM token.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_PHONE = "user_phone";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static void saveUserPhone(String phone) {
        saveString(KEY_USER_PHONE, phone);
    }

    public static String getUserPhone() {
        // Null until saveUserPhone has stored a phone.
        return getSharedPreferences().getString(KEY_USER_PHONE, null);
    }

    private static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    static SharedPreferences getSharedPreferences() {
        // Opened on each call from the context held by DemoCache, so that context must be set
        // before any of these methods run.
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
