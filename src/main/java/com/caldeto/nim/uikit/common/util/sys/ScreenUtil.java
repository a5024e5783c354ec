/*
 * Reads the system display metrics once, when the class loads, into static fields that dip2px
 * uses.
 */
package com.caldeto.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions, read from the display metrics.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Taking min and max makes screenWidth the short edge in either orientation; 1920 by 1080
        // in landscape gives a width of 1080.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // 28.
        return (int) (dipValue * density + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        // Uses the context's scaledDensity, which includes the user's font scale, rather than the
        // static density.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
