/*
 * Dialog with one action, opening the circle notices, and a cancel button; a touch outside also
 * closes it. The owner's OnOkClickListener is called only from the notices entry, after the dialog
 * is dismissed. With no listener set, the entry just closes the dialog.
 */
package com.caldeto.userapp.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.caldeto.userapp.R;

/**
 * Menu with one entry, the circle notices, and a cancel button.
 */
public class SeeNewsDialog extends Dialog {
    private OnOkClickListener okClickListener;

    public SeeNewsDialog(Context context) {
        super(context, R.style.dialog_default_style);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_see_news);
        // The views are looked up in onCreate, after setContentView, so the listener can be set
        // before or after show as long as it is set before the tap.
        findViewById(R.id.tv_see_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so whatever the listener opens
                // appears with this menu already gone.
                dismiss();
                if (okClickListener != null) {
                    okClickListener.onItemClick();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOkClickListener(OnOkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public interface OnOkClickListener {
        void onItemClick();
    }
}
