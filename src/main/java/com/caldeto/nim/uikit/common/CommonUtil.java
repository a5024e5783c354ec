package com.caldeto.nim.uikit.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtil {

    /** The code the server answers on success. */
    public static final String CODE_OK = "200";

    /**
     * True when a reply's code is the success code.
     */
    public static boolean isOk(String code) {
        return CODE_OK.equals(code);
    }

    /**
     * Removes spaces, tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(str);
        return m.replaceAll("");
    }

    /**
     * Compares dotted version names part by part: negative, 0 or positive as version1 is lower,
     * equal or higher.
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }
}
