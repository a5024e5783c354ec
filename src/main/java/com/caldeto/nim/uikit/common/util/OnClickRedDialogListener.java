package com.caldeto.nim.uikit.common.util;

/**
 * Taps in the red packet dialog: close, open, and look at who took what.
 */
public interface OnClickRedDialogListener {

    void close();

    void openRed();

    void seeOther();
}
