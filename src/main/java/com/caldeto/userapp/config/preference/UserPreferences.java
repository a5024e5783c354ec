/*
 * Stores per-user settings in the private "UserApp.user" preference file, apart from the login
 * data in "Demo". The server token read by getuserToken is the value other screens send as the
 * Access-Request-With-T header. Booleans go through saveBoolean and strings through saveString;
 * both commit with apply, so a read right after a write sees the new value even before it reaches
 * disk. The notification config is kept as JSON text and rebuilt with GsonUtils on read. Each
 * getter supplies its own default when the key was never written.
 */
package com.caldeto.userapp.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Per-user settings: the server token (header Access-Request-With-T), login flags, wallet and
 * circle values.
 */
public class UserPreferences {
    /**
     * Same text "user_token" is used nowhere else here; the login token in Preferences lives under
     * "token" in a different file.
     */
    private final static String KEY_USER_TOKEN = "user_token";
    private final static String KEY_IS_CERTIFICATION = "is_certification";
    private final static String KEY_SECURITY_VERIFICATION = "is_securityverification";
    private final static String KEY_IS_PRIVACY = "is_privacy";
    private final static String KEY_IS_OPEN = "is_open_wallet";
    private final static String KEY_MONEY = "user_money";
    private final static String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private final static String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";
    private final static String KEY_CIRCLE_NUM = "user_circle_num";
    private final static String KEY_CIRCLE_UPDATE = "user_circle_update";
    private final static String KEY_CIRCLE_HEAD = "user_circle_head";

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getuserToken() {
        // Empty string, not null, when no token was saved, so it can be put into a request header
        // as is.
        return getSharedPreferences().getString(KEY_USER_TOKEN, "");
    }

    public static void setIsCertification(boolean value) {
        saveBoolean(KEY_IS_CERTIFICATION, value);
    }

    public static boolean getIsCertification() {
        // False until certification has been recorded.
        return getSharedPreferences().getBoolean(KEY_IS_CERTIFICATION, false);
    }

    /** Gesture-lock ("security verification") switch; read back by getSecurityverification. */
    public static void setIsSecurityverification(boolean value) {
        saveBoolean(KEY_SECURITY_VERIFICATION, value);
    }

    public static boolean getSecurityverification() {
        return getSharedPreferences().getBoolean(KEY_SECURITY_VERIFICATION, false);
    }

    public static void setKeyIsPrivacy(boolean value) {
        saveBoolean(KEY_IS_PRIVACY, value);
    }

    public static boolean getKeyIsPrivacy() {
        return getSharedPreferences().getBoolean(KEY_IS_PRIVACY, false);
    }

    /**
     * Wallet-open state is stored as text; this class offers no getter for it.
     */
    public static void saveIsOpen(String isOpen) {
        saveString(KEY_IS_OPEN, isOpen);
    }

    public static void setKeyMoney(String money) {
        saveString(KEY_MONEY, money);
    }

    public static String getKeyMoney() {
        // Null until a balance has been stored; the balance is kept as text, not a number.
        return getSharedPreferences().getString(KEY_MONEY, null);
    }

    public static boolean getNotificationToggle() {
        // Defaults to true, so notifications count as on until this key is written; this class
        // holds no setter for it.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Serialised to JSON with GsonUtils, so getStatusConfig can rebuild the same fields.
        saveString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, GsonUtils.toJson(config));
    }

    /** The stored status-bar notification settings, null until some were stored. */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // A stored value is parsed back with GsonUtils; a missing key skips parsing and returns
        // null.
        return json == null ? null : GsonUtils.fromJson(json, StatusBarNotificationConfig.class);
    }

    public static int getuser_circle_num() {
        // Zero until a count has been saved.
        return getSharedPreferences().getInt(KEY_CIRCLE_NUM, 0);
    }

    public static void saveUserCircleNum(int num) {
        // Written directly as an int because saveString and saveBoolean cover only text and
        // booleans.
        getSharedPreferences().edit().putInt(KEY_CIRCLE_NUM, num).apply();
    }

    public static void saveUserCircleUpdate(boolean update) {
        saveBoolean(KEY_CIRCLE_UPDATE, update);
    }

    public static boolean getuser_circle_update() {
        // False until an update flag has been saved.
        return getSharedPreferences().getBoolean(KEY_CIRCLE_UPDATE, false);
    }

    public static void saveUserCircleHead(String account) {
        saveString(KEY_CIRCLE_HEAD, account);
    }

    public static String getuser_circle_head() {
        // Null until an account has been saved for the circle header.
        return getSharedPreferences().getString(KEY_CIRCLE_HEAD, null);
    }

    private static void saveBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    private static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    static SharedPreferences getSharedPreferences() {
        // Opened on each call through DemoCache's context, which must be set before any method
        // here runs.
        return DemoCache.getContext().getSharedPreferences("UserApp.user", Context.MODE_PRIVATE);
    }
}
