/*
 * A two-button confirm dialog built on the dialog_forget_password layout tells one registered
 * listener which button was pressed, then closes itself. Its views are looked up in onCreate, so
 * the title can be set only after the dialog has been created.
 */
package com.caldeto.userapp.session.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldeto.userapp.R;

/**
 * 一个通用的两按钮对话框
 */
public class ForgetPasswordDialog extends Dialog {

    /**
     * This is set in initEvent and stays null until onCreate has run.
     */
    private TextView dialog_title;

    public ForgetPasswordDialog(Context context) {
        super(context, R.style.dialog_default_style);
        // This blocks only outside touches. A back press can still close the dialog, and then the
        // listener is not called.
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forget_password);
        initEvent();
    }

    private void initEvent() {
        dialog_title = this.findViewById(R.id.dialog_title);
        findViewById(R.id.dialog_normal_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, either button just dismisses the dialog.
                if (onButtonClickListener != null)
                    onButtonClickListener.onOk(true);
                dismiss();
            }
        });
        findViewById(R.id.dialog_normal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null)
                    onButtonClickListener.onOk(false);
                dismiss();
            }
        });
    }

    /**
     * Call this after show(), once onCreate has filled dialog_title.
     */
    public void setDialog_title(String text){
        dialog_title.setText(text);
    }

    private OnButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    public interface OnButtonClickListener{
        void onOk(Boolean success); // true：确定，false：取消
    }
}
