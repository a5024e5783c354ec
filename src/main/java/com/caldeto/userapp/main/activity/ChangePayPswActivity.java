/*
 * Sets or changes the user's 6-digit payment password with two PasswordInputView widgets, both
 * reporting to setPasswordChanged. A "type" extra of true starts in first-set mode. Otherwise
 * postHasSetPassword asks the server whether a password exists and may switch to that mode. In
 * change mode the first view's six digits are verified by postCheckPswWeb. On success that
 * password is kept as the old one, the second view replaces the first and isConfirm is set, so the
 * next six digits go to postUpdatePswWeb with old and new values. Each request decrypts its reply
 * with its own random key plus a fixed suffix.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.helper.CommonUtils;
import com.caldeto.userapp.session.ui.PasswordInputView;

public class ChangePayPswActivity extends BaseActivity implements PasswordInputView.onPasswordChangedListener {
    private PasswordInputView inputView;
    private PasswordInputView inputViewSecond;
    private TextView tvDescription;
    /**
     * The value sent as pay_paw_old. It is empty when setting a first password, holds the server's
     * stored value after postHasSetPassword, and is overwritten by the typed password once
     * postCheckPswWeb succeeds.
     */
    private String user_pay_paw = "";
    private String getUserUrl;
    private String getVerifyPaymentAsswordUrl;
    private String updateSetPayPawUrl;
    /**
     * True when the caller passes type=true or the server reports no stored password; in this mode
     * every full entry goes straight to the update call.
     */
    private Boolean isFirstSetPsw = false;
    /**
     * Set only after the old password is verified; from then on a full entry is treated as the new
     * password.
     */
    private Boolean isConfirm = false;

    /**
     * Passing type as true skips the server check and opens directly in first-set mode.
     */
    public static void start(Context context, boolean type) {
        Intent intent = new Intent();
        intent.setClass(context, ChangePayPswActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        start(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        // A missing extra defaults to false, which is change mode; start(Context) relies on this.
        isFirstSetPsw = getIntent().getBooleanExtra("type", false);
        inputView = findViewById(R.id.password_view);
        inputView.setOnPasswordChangedListener(this);
        inputViewSecond = findViewById(R.id.password_view_second);
        inputViewSecond.setOnPasswordChangedListener(this);

        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        getVerifyPaymentAsswordUrl = String.format(getString(R.string.base_url), getString(R.string.get_verify_payment_assword_url));
        updateSetPayPawUrl = String.format(getString(R.string.base_url), getString(R.string.update_set_pay_paw_url));

        tvDescription = findViewById(R.id.tv_description);
        // In change mode the prompt keeps its layout text until postHasSetPassword's reply sets
        // it.
        if (isFirstSetPsw) {
            tvDescription.setText("请输入支付密码,用于支付");
        } else {
            postHasSetPassword();
        }
    }

    @Override
    public void setPasswordChanged(int length, String password) {
        if (isFirstSetPsw) {
            if (length == 6) {
                //更新该密码到服务器
                postUpdatePswWeb(password);
            }
        } else {
            // This branch is reached only in change mode, so isConfirm alone picks verify or
            // update.
            if (!isFirstSetPsw && !isConfirm) {// 修改密码，先校验，通过以后修改密码
                if (length == 6) {
                    postCheckPswWeb(password);
                }
            } else {
                if (length == 6) {
                    postUpdatePswWeb(password);
                }
            }
        }

    }

    /**
     * 更新支付密码到服务器
     */
    private void postUpdatePswWeb(String password) {
        // The keyboard is hidden against the second view before sending, whichever mode led here.
        CommonUtils.hideSoftInput(context, inputViewSecond);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        // pay_paw_old is empty on a first set with no server value, and otherwise holds the
        // verified old password.
        jsonObject.put("pay_paw_old", user_pay_paw);
        jsonObject.put("user_pay_paw", password);
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(updateSetPayPawUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            CommonBean model = GsonUtils.fromJson(result, CommonBean.class);

                            // Success and failure both toast the server's info text, and only
                            // success closes the screen.
                            if (CommonUtil.isOk(model.getCode())) {
                                ToastHelper.showToast(ChangePayPswActivity.this.context, model.getInfo());
                                ChangePayPswActivity.this.finish();
                            } else {
                                ToastHelper.showToast(ChangePayPswActivity.this.context, model.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(ChangePayPswActivity.this.context, ChangePayPswActivity.this.context.getResources().getString(R.string.net_broken));
                    }
                });
    }

    /**
     * 验证密码是否输入正确
     */
    private void postCheckPswWeb(String password) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        jsonObject.put("user_pay_paw", password);

        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getVerifyPaymentAsswordUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            CommonBean model = GsonUtils.fromJson(result, CommonBean.class);

                            // On a match the views swap, the verified entry becomes the old
                            // password and isConfirm routes the next full entry to the update
                            // call. On a mismatch the first view stays shown and a "wrong
                            // password" toast appears.
                            if (CommonUtil.isOk(model.getCode())) {
                                CommonUtils.hideSoftInput(ChangePayPswActivity.this.context, inputView);
                                tvDescription.setText("请设置新的支付密码，用于支付验证");
                                inputView.setVisibility(View.GONE);
                                inputViewSecond.setVisibility(View.VISIBLE);
                                user_pay_paw = password;
                                isConfirm = true;
                            } else {
                                ToastHelper.showToast(ChangePayPswActivity.this.context, "密码错误");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(ChangePayPswActivity.this.context, ChangePayPswActivity.this.context.getResources().getString(R.string.net_broken));
                    }
                });
    }

    /**
     * 网络获取该用户是否有支付密码
     */
    private void postHasSetPassword() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        final String randomKey = UtilAES.getRandomKey();
        // The same user-info endpoint is used here, but this reply is decrypted before parsing.
        OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            PersenUserInfoBean model = GsonUtils.fromJson(result, PersenUserInfoBean.class);

                            if (CommonUtil.isOk(model.getCode())) {
                                PersenUserInfoBean.DataBean userInfo = model.getData();
                                // A null or empty stored password switches to first-set mode, so a
                                // user opened through start(Context) without one goes straight to
                                // setting a password. If this request fails, the screen stays in
                                // change mode.
                                user_pay_paw = userInfo.getUser_pay_paw();
                                if (user_pay_paw == null || TextUtils.isEmpty(user_pay_paw)) {
                                    isFirstSetPsw = true;
                                    tvDescription.setText("请输入支付密码,用于支付");
                                } else {
                                    tvDescription.setText("请输入原支付密码，以验证身份");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(ChangePayPswActivity.this.context, ChangePayPswActivity.this.context.getResources().getString(R.string.net_broken));
                    }
                });
    }
}
