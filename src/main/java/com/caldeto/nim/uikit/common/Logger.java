package com.caldeto.nim.uikit.common;

import android.util.Log;

/**
 * Debug log with one tag; debug switches the extra logging some screens do.
 */
public class Logger {

    private static final String TAG = "UserApp";

    public static boolean debug = false;

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, "", (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
