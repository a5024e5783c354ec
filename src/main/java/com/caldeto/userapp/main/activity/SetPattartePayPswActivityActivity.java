/*
 * Asks for the six-digit pay password before the user may set a gesture pattern. The input view
 * reports every change, and at six characters the password is posted with the account id for the
 * server to verify. On a successful code the keyboard is hidden, the pattern-setting screen opens
 * and this screen finishes, so backing out of pattern setup does not return here. A rejected code
 * shows a message, and this code does not clear the input.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.helper.CommonUtils;
import com.caldeto.userapp.session.ui.PasswordInputView;

/**
 * 设置手势密码之前校验支付密码
 */

public class SetPattartePayPswActivityActivity extends BaseActivity implements PasswordInputView.onPasswordChangedListener {

    private PasswordInputView               inputView;

    private String                          user_pay_paw                            = "";

    private String getVerifyPaymentAsswordUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetPattartePayPswActivityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_partten_pay_psw);

        inputView = findViewById(R.id.password_view);
        inputView.setOnPasswordChangedListener(this);

        findViewById(R.id.btn_left_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getVerifyPaymentAsswordUrl = String.format(getString(R.string.base_url), getString(R.string.get_verify_payment_assword_url));

    }


    @Override
    public void setPasswordChanged(int length, String password) {
        // Acts only when the length is exactly six, so shorter entries are ignored. Each time the
        // length comes back to six, a new request is sent.
        if (length == 6) {
            postCheckPswWeb(password);
        }
    }

    private void postCheckPswWeb(final String payPsw) {
        final JSONObject params = new JSONObject();
        params.put("user_id", DemoCache.getAccount());
        params.put("user_pay_paw", payPsw);
        // A fresh key per request, captured for the callback, because the reply is decrypted with
        // this key plus the fixed suffix.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getVerifyPaymentAsswordUrl)
                .tag(this)
                .upJson(String.valueOf(params))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_HEX");
                            CommonBean bean = GsonUtils.fromJson(decrypt, CommonBean.class);
                            if (CommonUtil.isOk(bean.getCode())) {
                                // The keyboard is hidden while the input view is still on screen,
                                // before the next activity starts.
                                CommonUtils.hideSoftInput(context, inputView);
                                SetPatternActivity.start(context);
                                // Finishing removes this step from the back stack, so cancelling
                                // pattern setup goes back to whichever screen opened this one.
                                finish();
                            } else {
                                // Any code that is not ok shows the wrong-password message, not
                                // only a mismatch.
                                ToastHelper.showToast(context, "密码错误");
                            }
                        } catch (Exception e) {
                            // Decrypt or parse failures are only logged, and the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure shows the shared connection-error text, and the user
                        // can edit the digits to retry.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }
}
