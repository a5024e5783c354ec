/*
 * Makes the status bar transparent and lays the activity's content out beneath it. It also gives
 * the bar's height, so callers can pad their content by that amount.
 */
package com.caldeto.nim.uikit.common.util.sys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Draws a screen under a transparent status bar.
 */
public class StatusBarUtils {

    public static void translucent(Activity activity, boolean lightIcons) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // These flags replace the decor view's current flags, unlike StatusBarUtil, which adds to
        // them.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // When lightIcons is false, the dark-icon flag is added.
        if (!lightIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public static int getStatusbarHeight(Context context) {
        // Looks up the platform's own dimension resource; if it is not found, the method returns
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
