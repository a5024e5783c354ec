/*
 * Passes the tag and message straight to android.util.Log, at info level for i and debug level for
 * d.
 */
package com.caldeto.nim.uikit.common.util.log;

import android.util.Log;

/**
 * Tagged log lines.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
