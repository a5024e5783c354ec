/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern, in the device's default locale
 * and time zone.
 */
package com.caldeto.nim.avchatkit.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the av-chat kit.
 */
public class TimeUtil {

    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }
}
