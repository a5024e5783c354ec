/*
 * Dialog in the kit's default dialog style that closes when the user touches anywhere outside it.
 */
package com.caldeto.nim.avchatkit.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.caldeto.userapp.R;

/**
 * Menu dialog of the picture viewer.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context, R.style.dialog_default_style);
        setCanceledOnTouchOutside(true);
    }
}
