package com.caldeto.nim.uikit.common.media.imagepicker;

import android.text.TextUtils;

/**
 * Input checks the picker's screens share.
 */
public class Utils {

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }
}
