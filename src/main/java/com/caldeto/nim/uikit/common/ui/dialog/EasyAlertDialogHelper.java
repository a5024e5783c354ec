package com.caldeto.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Ready-made alert dialogs.
 */
public class EasyAlertDialogHelper {

    /**
     * A title, a message and one button; listener (may be null) runs when the button is tapped.
     */
    public static AlertDialog showOneButtonDialog(Context context, CharSequence title, CharSequence message,
                                                  CharSequence buttonText, boolean cancelable,
                                                  final View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, (d, which) -> {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
