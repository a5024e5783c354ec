package com.caldeto.nim.uikit.business.team.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits and at most one decimal point with at most two digits after it.
 */
public class MoneyValueFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text the edit would produce. With "12.3", typing "4" gives "12.34" and is
        // kept; typing "5" after that gives three decimals and is dropped. Returning "" drops the
        // input, null keeps it, and empty text is allowed.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (result.startsWith(".")) {
            return "";
        }
        int dot = result.indexOf('.');
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > DECIMAL_DIGITS)) {
            return "";
        }
        return null;
    }
}
