/*
 * Confirmation dialog that shows a value behind a fixed prompt and hands the raw value back to a
 * listener on either button. setTitleStr stores the value, and onCreate wires the buttons. Each
 * tap reports whether OK was pressed and then closes the dialog.
 */
package com.caldeto.userapp.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldeto.userapp.R;

public class CommonCopyDialog extends Dialog {
    private Context context;

    private TextView dialogTitle;

    private String mTitleStr;

    /**
     * dialogTitle is assigned only in onCreate, so call this after show(); called earlier,
     * dialogTitle is still null.
     */
    public void setTitleStr(String titleStr) {
        mTitleStr = titleStr;
        // Only the label gets the prompt prefix; mTitleStr keeps the bare value that the listener
        // later receives.
        dialogTitle.setText("输入口令：" + titleStr);
    }

    public CommonCopyDialog(Context context) {
        super(context, R.style.dialog_default_style);

        setCanceledOnTouchOutside(true);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_copy);
        initEvent();
    }

    private void initEvent() {
        dialogTitle = findViewById(R.id.dialog_title);

        findViewById(R.id.dialog_normal_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkclickListener != null) {
                    onOkclickListener.onClick(true, mTitleStr);
                }
                // Dismisses after the callback whether or not a listener was set.
                CommonCopyDialog.this.dismiss();
            }
        });

        findViewById(R.id.dialog_normal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkclickListener != null) {
                    onOkclickListener.onClick(false, mTitleStr);
                }
                CommonCopyDialog.this.dismiss();
            }
        });
    }


    private onOkclickListener onOkclickListener;

    public void setOnOkclickListener(onOkclickListener onOkclickListener) {
        this.onOkclickListener = onOkclickListener;
    }

    public interface onOkclickListener {
        void onClick(boolean isOk, String value);
    }

}
