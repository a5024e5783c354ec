/*
 * Settings menu screen. initView attaches the activity as click listener to every row, and onClick
 * sends each row id to a screen, a one-to-one chat, a web page or a logout confirmation. The
 * logout dialog is created on the first tap and reused; its OK button logs out of the app and then
 * out of the NIM SDK. postDataFromWeb posts an empty body to the customer-service endpoint using
 * the random-key and decrypt pattern, and shows the server message only on a non-OK code.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.session.SessionHelper;

/**
 * Description: 设置Activity
 */
public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used for starting screens and inside callbacks.
     */
    private Context context;
    /**
     * Created on the first logout tap and kept for later taps.
     */
    private CommonToastDialog commonToastDialog;//确认退出提示框
    private String getCustomerServiceUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_setting_activity);
        context = this;
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        // Endpoint built from the base_url format string; it is used only by postDataFromWeb.
        getCustomerServiceUrl = String.format(getString(R.string.base_url), getString(R.string.get_customer_service_url));
        findViewById(R.id.account_security_lly).setOnClickListener(this);//账号安全
        findViewById(R.id.common_use_lly).setOnClickListener(this);//常用设置
        findViewById(R.id.service_lly).setOnClickListener(this);//联系客服
        findViewById(R.id.feedback_lly).setOnClickListener(this);//意见反馈
        findViewById(R.id.about_lly).setOnClickListener(this);//关于他信
        findViewById(R.id.user_agreement_lly).setOnClickListener(this);//用户协议
        findViewById(R.id.privacy_agreement_lly).setOnClickListener(this);//隐私协议
        findViewById(R.id.cancellation_lly).setOnClickListener(this);//注销账号
        findViewById(R.id.tv_exitlogin).setOnClickListener(this);//退出登录
        ((TextView) findViewById(R.id.edition_tv)).setText("1.8.0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_security_lly: //账号安全
                SettingAccountSecurity.start(context);
                break;
            case R.id.common_use_lly: //常用设置
                CommonUseActivity.start(context);
                break;
            case R.id.service_lly: //联系客服
                // Opens a one-to-one chat session with the account id given in the literal.
                SessionHelper.startP2PSession(context, "306000099");
                break;
            case R.id.feedback_lly: //意见反馈
                FeedBackActivity.start(context);
                break;
            case R.id.about_lly: //关于他信
                // Web pages are built from the web_host string plus a path; the two agreement
                // pages differ only in their init_id query value.
                MineWebViewActivity.start(context, getString(R.string.web_host) + "/web/jump/page/aboutus", "关于他信");
                break;
            case R.id.user_agreement_lly:  //用户协议
                MineWebViewActivity.start(context, getString(R.string.web_host) + "/web/jump/page/agreement?init_id=101", "用户协议");
                break;
            case R.id.privacy_agreement_lly:  //隐私协议
                MineWebViewActivity.start(context, getString(R.string.web_host) + "/web/jump/page/agreement?init_id=109", "隐私协议");
                break;
            case R.id.cancellation_lly:
                PersonalCancellationActivity.start(context);//注销账号
                break;
            case R.id.tv_exitlogin://退出登录
                // Lazy creation, so the dialog object is built at most once per activity.
                if (commonToastDialog == null) {
                    commonToastDialog = new CommonToastDialog(context, "确认退出登录吗");
                }
                // Prevents a second show call while the dialog is already open.
                if (!commonToastDialog.isShowing()) {
                    commonToastDialog.show();
                }
                // The listener is set again on every tap and replaces the earlier one.
                commonToastDialog.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
                    @Override
                    public void onClick(boolean isOkButn) {
                        // Only the OK button acts; any other choice leaves the session as it is.
                        if (isOkButn) {
                            // First the app's own logout runs with the flag false, then the NIM
                            // SDK session is ended.
                            MainActivity.logout(context, false);
                            NIMClient.getService(AuthService.class).logout();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Posts an empty JSON body with a fresh random key; a successful reply has no visible effect,
     * and only a non-OK code shows the server's info message.
     */
    private void postDataFromWeb() {
        final JSONObject jsonObject = new JSONObject();
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getCustomerServiceUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Same key rule as the request: the random key plus the fixed suffix
                            // decrypts the reply before parsing.
                            String result = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX__");
                            CommonBean commonBean = GsonUtils.fromJson(result, CommonBean.class);
                            if (!CommonUtil.isOk(commonBean.getCode())) {
                                ToastHelper.showToast(context, commonBean.getInfo());
                            }
                        } catch (Exception e) {
                            // Decryption or parse failures are only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }

}
