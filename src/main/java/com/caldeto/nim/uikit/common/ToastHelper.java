/*
 * Keeps the last toast in a static field and cancels it before showing the next. A null context
 * falls back to DemoCache's.
 */
package com.caldeto.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts; a new one replaces the one still showing.
 */
public class ToastHelper {

    private static Toast sToast;

    public static void showToast(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        Context c = context != null ? context : DemoCache.getContext();
        // The application context is used so the static field keeps no activity alive.
        sToast = Toast.makeText(c.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showToast(Context context, int stringId) {
        Context c = context != null ? context : DemoCache.getContext();
        showToast(c, c.getString(stringId));
    }
}
