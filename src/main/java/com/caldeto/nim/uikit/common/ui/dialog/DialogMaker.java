/*
 * Keeps at most one ProgressDialog in a static field. Each show dismisses the previous dialog
 * before it creates and shows a new one, and dismissProgressDialog closes the current one and
 * clears the field.
 */
package com.caldeto.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * One progress dialog at a time, shown while a request or login runs.
 */
public class DialogMaker {

    /**
     * The dialog now on screen, or null. The static field holds the context the dialog was built
     * with until it is dismissed.
     */
    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        // Shows no title and sets no cancel listener.
        return showProgressDialog(context, null, message, cancelable, null);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message,
                                                    boolean canCancelable, DialogInterface.OnCancelListener listener) {
        // Dismisses first, so a second show replaces the earlier dialog instead of stacking on top
        // of it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // A null or empty title leaves the dialog without one.
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(canCancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        progressDialog = null;
    }
}
