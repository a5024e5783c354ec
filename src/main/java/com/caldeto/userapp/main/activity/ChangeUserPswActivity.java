/*
 * Last step of resetting the login password. The caller passes the phone number and verification
 * code as intent extras. Two rows take the new password and its confirmation, and text watchers on
 * both recompute canNext and the button background on every change. The next button sends the
 * request only when both fields are non-empty and equal. The encrypted reply is decrypted with a
 * per-request random key plus a fixed suffix; success closes the screen and failure shows the
 * server's message.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.RegisterBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

public class ChangeUserPswActivity extends BaseActivity {

    private String forgetPswUrl;
    private Button mBtnNext;
    private TextView mFirstTV;
    private EditText mFirstEdit;
    private EditText mSecondEdit;
    /**
     * Mirrors whether both fields are non-empty and is recomputed by updateButtonBg on each edit.
     * A mismatch also forces it to false.
     */
    private Boolean canNext = false;

    /**
     * The phone number is stored under "amount" and the code under "data"; updateUserPsw reads the
     * same keys back.
     */
    public static void start(Context context, String phone, String code) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeUserPswActivity.class);
        intent.putExtra("amount", phone);
        intent.putExtra("data", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_user_psw_activity);

        forgetPswUrl = String.format(getString(R.string.base_url), getString(R.string.forget_password_url));

        mBtnNext = findViewById(R.id.btn_next);

        // Both rows share an item layout with the same child ids, so each lookup is scoped to its
        // own row.
        LinearLayout firstLayout = findViewById(R.id.first_layout);
        mFirstTV = firstLayout.findViewById(R.id.item_title);
        mFirstEdit = firstLayout.findViewById(R.id.item_detail);
        mFirstTV.setText("登录密码");
        mFirstEdit.setHint("请重新设置登录密码");

        LinearLayout secondLayout = findViewById(R.id.second_layout);
        TextView mSecondTV = secondLayout.findViewById(R.id.item_title);
        mSecondEdit = secondLayout.findViewById(R.id.item_detail);
        mSecondTV.setText("确认密码");
        mSecondEdit.setHint("请再次确认登录密码");

        editWatch();

        // Example: "abc123" and "abc124" give the mismatch toast and set canNext to false. The
        // button keeps its active background, and a second tap before any edit shows "please
        // complete the information" until a field changes again.
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext) {
                    if (mSecondEdit.getText().toString().equals(mFirstEdit.getText().toString())) {
                        updateUserPsw();
                    } else {
                        ToastHelper.showToast(context, "两次密码不一致");
                        canNext = false;
                    }
                } else {
                    ToastHelper.showToast(context, "请完善信息");
                }

            }
        });

    }

    private void editWatch() {
        // Only onTextChanged does work, so every insert or delete in either field re-runs
        // updateButtonBg.
        mSecondEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mFirstEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateButtonBg() {
        // The only check is non-emptiness, so a single character in each field enables the button;
        // equality is checked later, on click.
        if (!isEditEmpty(mSecondEdit) && !isEditEmpty(mFirstEdit)) {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        }
    }

    private Boolean isEditEmpty(EditText editText) {
        if (editText.getText().toString().isEmpty()) {
            return true;
        }
        return false;
    }

    private void updateUserPsw() {
        JSONObject jsonObject = new JSONObject();
        // The extras are read back here, so a caller that omits them sends null phone and code
        // values.
        jsonObject.put("user_phone", getIntent().getStringExtra("amount"));
        jsonObject.put("user_paw", mFirstEdit.getText().toString());
        jsonObject.put("code", getIntent().getStringExtra("data"));
        jsonObject.put("log_im", "");
        // Device and client details are sent with the request: the Build.ID string, a fixed app
        // version string and an empty log_im.
        jsonObject.put("log_phone_version", Build.ID);
        jsonObject.put("log_app_version", "1.8.0");

        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(forgetPswUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The reply is decrypted with the same key sent in the header plus the
                            // fixed suffix, then parsed as RegisterBean.
                            String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            RegisterBean model = GsonUtils.fromJson(result, RegisterBean.class);

                            // Success closes the screen without a toast; failure keeps it open and
                            // shows the server's info text.
                            if (CommonUtil.isOk(model.getCode())) {
                                ChangeUserPswActivity.this.finish();
                            } else {
                                ToastHelper.showToast(ChangeUserPswActivity.this.context, model.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(ChangeUserPswActivity.this.context, ChangeUserPswActivity.this.context.getResources().getString(R.string.net_broken));
                    }

                });
    }

}
