/*
 * Sets a new payment password after the old one is forgotten. PasswordInputView reports each
 * change to setPasswordChanged. When six characters have been entered, the keyboard is hidden and
 * the password is posted with the current account. The reply is decrypted with the per-request
 * random key plus a fixed suffix and parsed into a CommonBean. On an OK code the user is taken
 * back to PersonalWalletActivity, and on any other code the server's message is toasted.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
 * 忘记支付密码界面
 */

public class ForgetPayPswActivity extends BaseActivity implements PasswordInputView.onPasswordChangedListener {

    private PasswordInputView inputView;
    /**
     * Built in onCreate from the base_url format string and the update path.
     */
    private String updateSetPayPawUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPayPswActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        inputView = findViewById(R.id.password_view);
        inputView.setOnPasswordChangedListener(this);
        updateSetPayPawUrl = String.format(getString(R.string.base_url), getString(R.string.update_set_pay_paw_url));
    }

    /**
     * count is the number of entered characters, and only exactly six sends a request. Deleting
     * below six and typing back up to six sends the request again.
     */
    @Override
    public void setPasswordChanged(int count, String text) {
        if (count == 6) {
            postUpdatePswWeb(text);
        }
    }

    private void postUpdatePswWeb(String text) {
        // The keyboard is hidden before the request so that it does not cover the toast or the
        // next screen.
        CommonUtils.hideSoftInput(context, inputView);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        jsonObject.put("user_pay_paw", text);

        // The random key is generated per request and captured by the callback, because the reply
        // is decrypted with that same key.
        String randomKey = UtilAES.getRandomKey();
        PostRequest request = OkGo.<String>post(updateSetPayPawUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String decryptData = UtilAES.decrypt128(response.body(), randomKey + "YOUR_KEY_SUFFIX_");
                    CommonBean commonBean = GsonUtils.fromJson(decryptData, CommonBean.class);
                    // On success the server's info text is still shown before leaving the screen.
                    if (CommonUtil.isOk(commonBean.getCode())) {
                        ToastHelper.showToast(context, commonBean.getInfo());
                        Intent intent = new Intent(context, PersonalWalletActivity.class);
                        // CLEAR_TOP finishes every activity above an existing
                        // PersonalWalletActivity, including this one, and brings that activity
                        // forward. If none exists, a new one is started on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // On a non-OK code the screen stays open, so the user can change the
                        // digits and submit again.
                        ToastHelper.showToast(context, commonBean.getInfo());
                    }
                } catch (Exception e) {
                    // A decrypt or parse failure is only printed, with no message to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP failures show the generic net_broken string.
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }
}
