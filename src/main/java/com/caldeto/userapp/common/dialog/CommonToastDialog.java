/*
 * Message dialog whose text is passed to the constructor and applied in onCreate, so it can be
 * built before show() without touching views. OK and cancel report true or false to an optional
 * listener, and either one then closes the dialog.
 */
package com.caldeto.userapp.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldeto.userapp.R;

public class CommonToastDialog extends Dialog {
    private Context context;

    private TextView dialogTitle;

    private String mTitleStr;

    public CommonToastDialog(Context context, String titleStr) {
        super(context, R.style.dialog_default_style);

        // Tapping outside cancels without calling the listener, since only the two buttons invoke
        // it.
        setCanceledOnTouchOutside(true);

        this.context = context;
        this.mTitleStr = titleStr;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_toast);
        initEvent();
    }

    private void initEvent() {
        dialogTitle = findViewById(R.id.dialog_title);
        dialogTitle.setText(mTitleStr);

        findViewById(R.id.dialog_normal_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkclickListener != null) {
                    onOkclickListener.onClick(true);
                }
                // Closes after the callback, so the listener runs while the dialog is still
                // showing.
                CommonToastDialog.this.dismiss();
            }
        });

        findViewById(R.id.dialog_normal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkclickListener != null) {
                    onOkclickListener.onClick(false);
                }
                CommonToastDialog.this.dismiss();
            }
        });
    }


    /**
     * Null until setOnOkclickListener is called; the buttons then only dismiss.
     */
    private onOkclickListener onOkclickListener;

    public void setOnOkclickListener(onOkclickListener onOkclickListener) {
        this.onOkclickListener = onOkclickListener;
    }

    public interface onOkclickListener {
        void onClick(boolean isOk);
    }

}
