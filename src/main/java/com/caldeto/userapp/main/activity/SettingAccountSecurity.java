/*
 * Hub screen for account security, with entries for phone, login password, pay password and
 * gesture password. Each time it comes to the foreground it fetches the user's record and shows
 * the phone number. The phone and login-password entries pass that number on to the screens they
 * open. The gesture entry goes through the pay-password check screen rather than straight to
 * pattern setup.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

/**
 * 设置-安全
 */
public class SettingAccountSecurity extends BaseActivity {

    private LinearLayout mPhoneLly;
    private LinearLayout mAccountPswLly;
    private LinearLayout mPayPswLly;
    private LinearLayout mGesturePswLly;

    /**
     * Holds the phone number from the latest successful fetch and stays as the layout set it until
     * then. The click handlers read its text directly.
     */
    private TextView                        tv_phone;

    private String getUserUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingAccountSecurity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account_security);

        // base_url is a format string, and the user-record endpoint path fills its placeholder.
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));

        mPhoneLly = findViewById(R.id.phone_lly);
        mAccountPswLly = findViewById(R.id.account_psw_lly);
        mPayPswLly = findViewById(R.id.pay_psw_lly);
        mGesturePswLly = findViewById(R.id.gesture_psw_lly);

        tv_phone = findViewById(R.id.tv_phone);

        mPhoneLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever the text view shows, which is not yet the fetched number if the
                // first request has not finished or has failed.
                MyPhoneActivity.start(context, tv_phone.getText().toString());
            }
        });

        mAccountPswLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone from the same text view as the phone entry, so the same timing
                // applies.
                GetCodeChangeUserPswActivity.start(context, tv_phone.getText().toString(),false);
            }
        });

        mPayPswLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePayPswActivity.start(context);
            }
        });

        mGesturePswLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting a pattern always starts with the pay-password check, which opens
                // SetPatternActivity on success.
                SetPattartePayPswActivityActivity.start(SettingAccountSecurity.this.context);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so a phone number changed on another screen is
        // shown again from the server.
        postPhoneFromWeb();
    }

    private void postPhoneFromWeb() {
        final JSONObject params = new JSONObject();
        params.put("user_id", DemoCache.getAccount());
        // A fresh key per request; it is sent in the header and, with the fixed suffix, decrypts
        // the reply.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(params))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_HEX");
                            PersenUserInfoBean bean = GsonUtils.fromJson(decrypt, PersenUserInfoBean.class);
                            if (CommonUtil.isOk(bean.getCode())) {
                                PersenUserInfoBean.DataBean dataBean = bean.getData();
                                // Only the phone field of the fetched record is used here.
                                tv_phone.setText(dataBean.getUser_phone());
                            }
                        } catch (Exception e) {
                            // Decrypt or parse failures are only logged, and the old phone text
                            // stays.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure shows the shared connection-error text and leaves the
                        // previous phone text in place.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }
}
