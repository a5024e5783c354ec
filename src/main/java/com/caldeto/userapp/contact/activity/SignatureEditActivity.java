/*
 * Edits the logged-in user's signature in the IM profile. The current signature is prefilled, and
 * on save the trimmed text goes through UserUpdateHelper as the SIGNATURE field. Unlike the
 * nickname screen, there is no blank check, so an empty signature is sent as is. The screen closes
 * on result 200 and shows a failure toast otherwise.
 */
package com.caldeto.userapp.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.helper.UserUpdateHelper;

/**
 * 修改签名: saves the typed signature into the IM profile.
 */
public class SignatureEditActivity extends BaseActivity {

    private static final String EXTRA_DATA = "EXTRA_DATA";

    public static void start(Context context, String name) {
        Intent intent = new Intent(context, SignatureEditActivity.class);
        // The extra holds the current signature, used only to prefill the field.
        intent.putExtra(EXTRA_DATA, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_edit_activity);
        ((TextView) findViewById(R.id.edit_title)).setText(R.string.signature);
        final EditText edit = findViewById(R.id.edit_text);
        edit.setText(getIntent().getStringExtra(EXTRA_DATA));
        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a signature of only spaces is sent as an empty string.
                String signature = edit.getText().toString().trim();
                UserUpdateHelper.update(UserInfoFieldEnum.SIGNATURE, signature, new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only 200 closes the screen; other codes leave the text in place for
                        // another try.
                        if (code == 200) {
                            finish();
                        } else {
                            ToastHelper.showToast(SignatureEditActivity.this, R.string.user_info_update_failed);
                        }
                    }
                });
            }
        });
    }
}
