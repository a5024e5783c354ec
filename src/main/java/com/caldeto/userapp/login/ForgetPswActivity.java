/*
 * Resets a password with a code sent by text message. Typing in the phone field enables the
 * get-code button only while Utils.isMobileNO accepts the text. getCode posts the phone number to
 * the send-code endpoint and starts a countdown on that button. commitResetPassword checks that
 * every field is filled and that both passwords match, posts the reset with device and app
 * details, and closes the screen on success. Both requests send a random key header and decrypt
 * the reply with that key plus a fixed suffix.
 */
package com.caldeto.userapp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.Utils;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.bean.RegisterBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.utils.TimeDownUtil;

public class ForgetPswActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeTv;
    private EditText surePwd;
    private String sendCodeUrl;
    private String forgetPswUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPswActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_psw_activity);
        // 初始化布局
        initView();
        initClickView();

        // The URLs are set after the listeners are attached, but the requests fire only on clicks,
        // so the URLs are set before they are used.
        sendCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        forgetPswUrl = String.format(getString(R.string.base_url), getString(R.string.forget_password_url));
    }

    public void initView() {
        accountEdit = findViewById(R.id.register_account_et);
        codeEdit = findViewById(R.id.register_code);
        passwordEdit = findViewById(R.id.register_password);
        surePwd = findViewById(R.id.register_sure_pwd);
        getCodeTv = findViewById(R.id.get_code_register);
        initClickView();
    }

    private void initClickView() {
        findViewById(R.id.register_commit_btn).setOnClickListener(v -> commitResetPassword());
        getCodeTv.setOnClickListener(v -> getCode());
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs on every edit. Once the text forms a valid number, the button turns
                // blue and enabled, and deleting one digit turns it gray and disabled again.
                if (Utils.isMobileNO(charSequence.toString())) {
                    getCodeTv.setEnabled(true);
                    getCodeTv.setBackgroundResource(R.drawable.blue_btn);
                } else {
                    getCodeTv.setEnabled(false);
                    getCodeTv.setBackgroundResource(R.drawable.gray_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Only emptiness is checked here, because the number format is gated by the button's
        // enabled state from the text watcher.
        final String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入手机号码");
            return;
        }

        JSONObject object = new JSONObject();
        object.put("user_phone",account);

        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(sendCodeUrl)
                .tag(this)
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            GetCodeBean getCodeBean = GsonUtils.fromJson(
                                    UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX__"), GetCodeBean.class);
                            // A success code shows nothing, while a failure shows the server's
                            // info text.
                            if (!CommonUtil.isOk(getCodeBean.getCode())) {
                                ToastHelper.showToast(context, getCodeBean.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure shows the generic network-broken message.
                        ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
                    }
                });
        // The countdown starts right after the request is queued, whatever the outcome, because
        // the request is asynchronous.
        TimeDownUtil.getTimeMin(getCodeTv);
    }

    /**
     * 提交重置密码
     */
    private void commitResetPassword() {
        // 帐号
        final String account = accountEdit.getText().toString();
        // 验证码
        String code = codeEdit.getText().toString();
        // 密码
        String password = passwordEdit.getText().toString();
        //确认密码
        String surePassword = surePwd.getText().toString();

        // 判断输入是否有效
        if (TextUtils.isEmpty(account)) {
            // The checks run in order, and the first empty field shows its own toast and stops the
            // submit.
            showToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("登录密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            showToast("确认密码不能为空");
            return;
        }

        // An exact string comparison, so a trailing space in one field counts as a mismatch.
        if(!password.equals(surePassword)){
            showToast("两次输入密码不一致");
            return ;
        }

        JSONObject object = new JSONObject();
        object.put("user_phone",account);
        // surePassword is sent, which equals password once the check above has passed.
        object.put("user_paw",surePassword);
        object.put("code",code);
        object.put("log_im","");
        // Build.ID is the platform build identifier, and the app version is the fixed text
        // "1.8.0".
        object.put("log_phone_version", Build.ID);
        object.put("log_app_version","1.8.0");
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(forgetPswUrl)
                .tag(this)
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            RegisterBean registerBean = GsonUtils.fromJson(
                                    UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX__"), RegisterBean.class);
                            // The server's info text is shown on both outcomes, and only a success
                            // code closes the screen.
                            ToastHelper.showToast(context, registerBean.getInfo());
                            if (CommonUtil.isOk(registerBean.getCode())) {
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
                    }
                });


        Log.e("RegisterActivity","手机号码:" + account);
    }



    @Override
    public void showToast(String content) {
        ToastHelper.showToast(this, content);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
