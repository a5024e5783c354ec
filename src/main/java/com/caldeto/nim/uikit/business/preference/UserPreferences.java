/*
 * Reads and writes a few string settings in one private SharedPreferences file, opened through the
 * application context that DemoCache holds. Font size and font size position are stored and read
 * back as strings, and the token is only read here.
 */
package com.caldeto.nim.uikit.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldeto.nim.uikit.common.DemoCache;

/**
 * The uikit's view of the user settings (the same store as the app's UserPreferences): chat font
 * size and the server token.
 */
public class UserPreferences {
    private final static String KEY_USER_TOKEN = "user_token";
    private final static String KEY_FONT_SIZE = "font_size";
    private final static String KEY_FONT_SIZE_POI = "font_size_poi";

    public static String getuserToken() {
        // Gives the empty string, not null, when no token was saved.
        return getSharedPreferences().getString(KEY_USER_TOKEN, "");
    }

    public static void saveFontSize(String size) {
        getSharedPreferences().edit().putString(KEY_FONT_SIZE, size).apply();
    }

    public static String getFontSize() {
        // Null when never saved; MsgViewHolderText then keeps the layout's own text size.
        return getSharedPreferences().getString(KEY_FONT_SIZE, null);
    }

    public static void saveFontSizePoi(String position) {
        getSharedPreferences().edit().putString(KEY_FONT_SIZE_POI, position).apply();
    }

    public static String getFontSizePoi() {
        return getSharedPreferences().getString(KEY_FONT_SIZE_POI, null);
    }

    private static SharedPreferences getSharedPreferences() {
        // DemoCache.setContext must have run before any call, since the context comes from there.
        return DemoCache.getContext().getSharedPreferences("UserApp.user", Context.MODE_PRIVATE);
    }
}
