/*
 * Registers a new user with a phone number, SMS code and password, then signs that user into the
 * NIM instant-messaging SDK and hands off to profile setup. Typing a number that passes
 * Utils.isMobileNO enables the code button, and getCode posts the number with a per-request random
 * key. commitRegister checks the fields locally, posts the registration, stores the returned flags
 * and access token, and starts loginIM with the returned user id and IM token. When the IM login
 * succeeds, the activity saves the account, seeds the profile extension, applies notification
 * settings, opens FillUserNameAndImageActivity, notifies the announce endpoint and finishes
 * itself.
 */
package com.caldeto.userapp.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.caldeto.nim.avchatkit.AVChatKit;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.Utils;
import com.caldeto.nim.uikit.common.ui.dialog.DialogMaker;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.bean.RegisterBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.Preferences;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.MineWebViewActivity;
import com.caldeto.userapp.utils.DeviceUtil;
import com.caldeto.userapp.utils.TimeDownUtil;

import java.util.HashMap;
import java.util.Map;

// 注册
public class RegisterActivity extends BaseActivity {

    // 控件
    private EditText registerAccountEdit; // 手机号
    private EditText registerCodeEdit; // 验证码
    private EditText registerPasswordEdit; // 第一次输入密码
    private EditText registerSurePwd; // 确认密码
    private CheckBox checkBox; // 同意协议
    private TextView getCodeTv; // 获取验证码

    /**
     * Handle to the pending IM login. It is set by NimUIKit.login in loginIM and cleared in
     * onLoginDone, so it is non-null only while a login is in flight, which is what the dialog's
     * cancel listener relies on.
     */
    private AbortableFuture<LoginInfo> loginRequest;

    /**
     * Both URLs stay null until initView builds them, so no request may be sent before initView
     * has run.
     */
    private String sendCodeUrl; // 发送验证码网址
    private String registerUrl; // 注册网址

    /**
     * Opens the screen from the given activity with no extras; nothing is passed back to the
     * caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView calls findViewById, or every widget lookup
        // would return null.
        setContentView(R.layout.register_activity);
        initView();
        initClickView();
    }

    public void initView() {
        // base_url is used as a format pattern, and its placeholder receives the endpoint path
        // resource, so both URLs share one host.
        registerUrl = String.format(getString(R.string.base_url), getString(R.string.add_register_url));
        sendCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        registerAccountEdit = findViewById(R.id.register_account_et);
        registerCodeEdit = findViewById(R.id.register_code);
        registerPasswordEdit = findViewById(R.id.register_password);
        registerSurePwd = findViewById(R.id.register_sure_pwd);
        checkBox = findViewById(R.id.checkbox_register);
        getCodeTv = findViewById(R.id.get_code_register);
        initClickView();
    }

    private void initClickView() {
        // 用户协议
        findViewById(R.id.user_service_tv).setOnClickListener(view -> {
            // Both agreement links open the same web_host page in MineWebViewActivity and differ
            // only in the init_id query value and the title shown.
            MineWebViewActivity.start(context, getString(R.string.web_host) + "/web/jump/page/agreement?init_id=101",
                    "用户协议");
        });
        // 隐私协议
        findViewById(R.id.privacy_service_tv).setOnClickListener(view -> {
            MineWebViewActivity.start(context, getString(R.string.web_host) + "/web/jump/page/agreement?init_id=109",
                    "隐私协议");
        });
        // 获取验证码
        findViewById(R.id.get_code_register).setOnClickListener(view -> {
            getCode();
        });
        // 提交注册
        findViewById(R.id.register_commit_btn).setOnClickListener(view -> {
            commitRegister();
        });
        // 输入框监听
        registerAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every text change and tests the whole current text, so the button's
                // enabled state and its blue or gray background always follow the latest input.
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

    // 获取验证码
    private void getCode() {
        // 账号非空判断
        String phoneString = registerAccountEdit.getText().toString();
        // Only emptiness is checked here, because the text watcher already keeps the button
        // disabled while the number fails Utils.isMobileNO.
        if (TextUtils.isEmpty(phoneString)) {
            showToast("请输入手机号码");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_phone", phoneString);
        // 随机秘钥
        String userKey = UtilAES.getRandomKey();
        OkGo.<String> post(sendCodeUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", userKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String res = response.body();
                        try {
                            // The decryption key is the request key with a fixed suffix appended.
                            // A failure to decrypt or parse, including a null body, is only
                            // printed, so the user sees no message in that case.
                            String decrypt = UtilAES.decrypt128(res, userKey + "AES_KEY_SUFFIX");
                            GetCodeBean getCodeBean = GsonUtils.fromJson(decrypt, GetCodeBean.class);
                            // Only a non-OK code shows the server's info text; a successful send
                            // stays silent.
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
                        // Transport or HTTP failures show the generic net_broken text instead of
                        // any server message.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });

        // Called right after the request is queued rather than in a callback, so it applies to
        // getCodeTv whether the send succeeds or fails.
        TimeDownUtil.getTimeMin(getCodeTv);
    }

    // 提交注册
    private void commitRegister() {

        // 手机号
        String phoneString = registerAccountEdit.getText().toString();
        // 验证码
        String codeString = registerCodeEdit.getText().toString();
        // 密码
        String passwordString = registerPasswordEdit.getText().toString();
        // 确认密码
        String surePwdString = registerSurePwd.getText().toString();
        // 验证非空
        if (TextUtils.isEmpty(phoneString)) {
            // The checks run in the order phone, code, password, confirmation. The first one that
            // fails shows its toast and returns, so with every field empty only the phone message
            // appears.
            showToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(codeString)) {
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(passwordString)) {
            showToast("登录密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(surePwdString)) {
            showToast("确认密码不能为空");
            return;
        }
        // 判断两次输入密码是否一致
        if (!passwordString.equals(surePwdString)) {
            // Plain String.equals comparison, so "abc" and "abc " count as different passwords.
            showToast("两次输入密码不一致");
            return;
        }
        // 判断是否同意协议
        if (!checkBox.isChecked()) {
            // Agreement is checked only after all field checks pass, so an unchecked box is
            // reported last.
            ToastHelper.showToast(this, "同意他信协议之后才能进行注册");
            return;
        }

        // post提交请求
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_phone", phoneString);
        jsonObject.put("user_paw", passwordString);
        jsonObject.put("code", codeString);
        jsonObject.put("deviceId", DeviceUtil.getDeviceID());
        // Unlike getCode, this request sends no key or token headers, and the reply is parsed as
        // plain JSON with no decryption step.
        OkGo.<String> post(registerUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String res = response.body();
                        try {
                            // The flags below read through getData().getUserInfo(). If any of
                            // these links is null, an exception is thrown and only printed, and
                            // loginIM is never reached.
                            RegisterBean registerBean = GsonUtils.fromJson(res, RegisterBean.class);
                            if (CommonUtil.isOk(registerBean.getCode())) {
                                // 保存用户是否认证
                                if (registerBean.getData().getUserInfo().getUser_idcard() == null
                                        || registerBean.getData().getUserInfo().getUser_idcard().isEmpty()) {
                                    // A null or empty id-card value marks the user as not
                                    // certified; any other text marks them certified.
                                    UserPreferences.setIsCertification(false);
                                } else {
                                    UserPreferences.setIsCertification(true);
                                }
                                // 保存用户是否有安全令牌（是否开启身份验证）
                                if (registerBean.getData().getUserInfo().getIs_securityverification() == null
                                        || registerBean.getData().getUserInfo().getIs_securityverification()
                                                .equals("0")) {
                                    // Only null or exactly "0" gives false; "1" and even an empty
                                    // string give true. The privacy flag below follows the same
                                    // rule.
                                    UserPreferences.setIsSecurityverification(false);
                                } else {
                                    UserPreferences.setIsSecurityverification(true);
                                }
                                // 保存用户是否隐私验证
                                if (registerBean.getData().getUserInfo().getIs_privacy() == null
                                        || registerBean.getData().getUserInfo().getIs_privacy().equals("0")) {
                                    UserPreferences.setKeyIsPrivacy(false);
                                } else {
                                    UserPreferences.setKeyIsPrivacy(true);
                                }
                                // 登录IM
                                loginIM("" + registerBean.getData().getUserInfo().getUser_id(),
                                        registerBean.getData().getUserInfo().getUser_im());
                                UserPreferences.saveUserToken(registerBean.getResultParams().getAccess_token());
                            } else {
                                ToastHelper.showToast(context, registerBean.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
        Log.e("RegisterActivity", "手机号码:" + phoneString);
    }

    @Override
    public void showToast(String informString) {
        // Routes the activity's toast helper through ToastHelper with this activity as the
        // context.
        ToastHelper.showToast(this, informString);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////云信聊天部分//////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void loginIM(String account, String token) {
        // 设置progressBar
        DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true, new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling aborts and cleans up only while a login is pending. After onLoginDone
                // has cleared loginRequest, cancelling the dialog does nothing more.
                if (loginRequest != null) {
                    loginRequest.abort();
                    onLoginDone();
                }
            }
        }).setCanceledOnTouchOutside(false);
        // The number is read once here and captured for onSuccess, so later edits to the field do
        // not change what gets saved; lowercasing leaves a digit-only number unchanged.
        String phone = registerAccountEdit.getEditableText().toString().toLowerCase();

        // 云信sdk登录api
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The dialog is dismissed first. The account is cached in DemoCache before
                // initAddMeWay and postAnnounceToWeb, which both read DemoCache.getAccount(), and
                // finish comes last.
                onLoginDone();
                DemoCache.setAccount(account);
                AVChatKit.setAccount(account);
                Preferences.saveUserPhone(phone);
                // 保存登录信息
                saveLoginInfo(account, token);
                // 防止获取不到自己的扩展字段
                initAddMeWay();
                // 初始化消息提醒
                initNotificationConfig();
                // 进入填写昵称头像界面
                FillUserNameAndImageActivity.start(context);
                // 通知后台公告接口
                postAnnounceToWeb();
                // finish注册界面
                finish();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Codes 302 and 404 show the login_failed text; any other code is shown as is,
                // e.g. "登录失败: 408".
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(RegisterActivity.this, R.string.login_failed);
                } else {
                    ToastHelper.showToast(RegisterActivity.this, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(RegisterActivity.this, R.string.login_exception);
                onLoginDone();
            }
        });
    }

    /**
     * 防止获取不到自己的扩展字段
     */
    private void initAddMeWay() {
        // Looks for the current user in the provider's cache and fetches it asynchronously if it
        // is missing. Both branches then apply the same rule: an extension that is empty or
        // exactly one character long is replaced with a JSON object that has both remind flags set
        // to "1". For example, "" is replaced, "{}" (two characters) is kept, and a null extension
        // is left alone.
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        if (userInfo == null) {
            NimUIKit.getUserInfoProvider().getUserInfoAsync(DemoCache.getAccount(), new
                    SimpleCallback<NimUserInfo>() {
                @Override
                public void onResult(boolean success, NimUserInfo user, int code) {
                    if (success) {
                        Logger.e("initSuccess");
                        // The record is read again through UserService for NimUIKit.getAccount(),
                        // and the method stops if that lookup finds nothing.
                        if (null == NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount())) {
                            return;
                        }
                        String strExt = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount())
                                .getExtension();
                        if (null != strExt && (TextUtils.isEmpty(strExt) || strExt.length() == 1)) {
                            JSONObject jObject = new JSONObject();
                            jObject.put("isFriendCircleRemind", "1"); // 朋友圈消息通知
                            jObject.put("isMessageRemind", "1"); // 消息通知
                            // 刷新用户数据
                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                            fields.put(UserInfoFieldEnum.EXTEND, jObject.toString());
                            NIMClient.getService(UserService.class).updateUserInfo(fields);
                        }
                    }
                }
            });
        } else {
            Logger.e("initSuccess");
            if (null == NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount())) {
                return;
            }
            String strExt = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount())
                    .getExtension();
            if (null != strExt && (TextUtils.isEmpty(strExt) || strExt.length() == 1)) {
                JSONObject jObject = new JSONObject();
                jObject.put("isFriendCircleRemind", "1"); // 朋友圈消息通知
                jObject.put("isMessageRemind", "1"); // 消息通知
                // 刷新用户数据
                Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                fields.put(UserInfoFieldEnum.EXTEND, jObject.toString());
                NIMClient.getService(UserService.class).updateUserInfo(fields);
            }
        }

    }

    /**
     * Stores the IM account and IM token in Preferences. These are separate from the server access
     * token that commitRegister saved in UserPreferences.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    // 登录成功后，初始化消息提醒配置
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences
                .getStatusConfig();
        // When no status-bar config has been saved yet, the DemoCache default is used and also
        // saved, so the next read finds it in UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private void onLoginDone() {
        // The future is cleared before the dialog is dismissed, so a cancel event fired during
        // dismissal finds no request to abort.
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////同时调用后台公告接口///////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void postAnnounceToWeb() {
        // Posts the IM account from DemoCache as user_id with a fresh random key header. Both
        // callbacks ignore the result, so its outcome has no effect on the screen, which finishes
        // right after this call.
        String addWebNewsNoticeUrl = String.format(getString(R.string.base_url), getString(R.string
                .get_util_news_notice_url));
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", DemoCache.getAccount());
        JSONObject jsonObject = new JSONObject(params);
        String key = UtilAES.getRandomKey();
        OkGo.<String> post(addWebNewsNoticeUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", key)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
