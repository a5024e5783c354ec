/*
 * Edit text for a six-digit payment password that reports each change. The constructor sets
 * numeric password input, caps the length and adds a watcher. The watcher forwards the text to the
 * single listener set by setOnPasswordChangedListener.
 */
package com.caldeto.userapp.session.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 支付密码输入框: up to six hidden digits; the listener hears every change with the digit count
 * and the digits typed so far.
 */
public class PasswordInputView extends AppCompatEditText {

    private static final int MAX_LENGTH = 6;

    private onPasswordChangedListener listener;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps the text at six characters, so the reported count stays between 0 and 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Called after every edit, deletions included: typing 1, 2, 3 reports (1,"1"),
                    // (2,"12"), (3,"123"). Nothing is reported while no listener is set.
                    listener.setPasswordChanged(s.length(), s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangedListener(onPasswordChangedListener listener) {
        this.listener = listener;
    }

    public interface onPasswordChangedListener {
        void setPasswordChanged(int digit, String pwd);
    }
}
