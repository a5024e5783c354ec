/*
 * Confirmation dialog for removing real-name certification, with a confirm and a cancel button; a
 * touch outside also cancels. The owner's OnOkClickListener runs only on confirm.
 */
package com.caldeto.userapp.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.caldeto.userapp.R;

/**
 * 解除实名认证确认框
 */
public class UnbindDialog extends Dialog {

    private OnOkClickListener mOkClickListener;

    public UnbindDialog(Context context) {
        super(context, R.style.dialog_default_style);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unbind);
        findViewById(R.id.tv_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the callback runs first and the dialog is dismissed after it. With no
                // listener set, confirm just closes the dialog.
                if (mOkClickListener != null) {
                    mOkClickListener.onItemClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOkClickListener(OnOkClickListener listener) {
        this.mOkClickListener = listener;
    }

    public interface OnOkClickListener {
        void onItemClick();
    }
}
