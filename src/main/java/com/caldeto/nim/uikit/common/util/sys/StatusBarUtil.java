/*
 * Switches the status bar icons to dark while leaving the screen's other system UI flags set.
 */
package com.caldeto.nim.uikit.common.util.sys;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar with dark icons (for light backgrounds).
 */
public class StatusBarUtil {

    public static void StatusBarLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
