/*
 * Signs a user in with phone number and password, then logs in to the IM service. userLogin posts
 * the credentials as JSON; on a success code it stores the certification, security-verification
 * and privacy flags and the access token, and calls loginIM with the returned user id and IM
 * token. A 6007 reply makes getCode request an SMS code, and showDialog feeds the typed code back
 * into userLogin, which resends the same request with it. After the IM login succeeds, the account
 * is cached and saved, reminder and notification settings are set up, a notice request is posted
 * and MainActivity opens. loginRequest holds the pending IM login so the progress dialog's cancel
 * can abort it, and onLoginDone clears it.
 */
package com.caldeto.userapp.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
import com.caldeto.nim.uikit.common.ui.dialog.DialogMaker;
import com.caldeto.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.caldeto.nim.uikit.common.util.log.LogUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.bean.LoginByCodefBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.Preferences;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.MainActivity;
import com.caldeto.userapp.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码登录界面
 * <p/>
 */
public class LoginByPasswordActivity extends BaseActivity implements View.OnKeyListener {
    private static final String TAG = LoginByPasswordActivity.class.getSimpleName();
    private Button loginBtn;
    private TextView loginForgetPassword;
    private ClearableEditTextWithIcon loginPasswordEdit;
    private ClearableEditTextWithIcon loginAccountEdit;
    /**
     * Pending IM login returned by NimUIKit.login; non-null only from the start of loginIM until
     * onLoginDone runs, so the dialog's cancel listener can abort it.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * Full login endpoint, built in onCreate by formatting base_url with the login path.
     */
    private String loginByPswUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginByPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_password_activity);
        // Views must be bound before initClickView attaches listeners, otherwise loginBtn would
        // still be null there.
        setupLoginPanel();
        initClickView();
        loginByPswUrl = String.format(getString(R.string.base_url), getString(R.string.login_by_password_url));
        // Stored in the static field that showToast uses as its toast context.
        loginContext = this;
    }

    private void initClickView() {
        // A plain tap logs in with no SMS code; only the code dialog passes a non-null code.
        loginBtn.setOnClickListener(view -> userLogin(null));
        loginForgetPassword.setOnClickListener(view -> ForgetPswActivity.start(this));
    }

    /**
     * Checks that both fields are filled, then posts the login request. code is null on a first
     * attempt and holds the SMS code on a retry after a 6007 reply. Lowercasing the account leaves
     * a digits-only phone number unchanged.
     */
    private void userLogin(String code) {
        String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        String password = loginPasswordEdit.getEditableText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入您的手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        final com.alibaba.fastjson.JSONObject param = new  com.alibaba.fastjson.JSONObject();
        param.put("user_phone", account);
        param.put("user_paw", password);
        param.put("log_phone_type", "android");
        // Build.ID is the device build identifier, not the Android version number.
        param.put("log_phone_version", Build.ID);
        param.put("log_app_version", "1.8.0");
        param.put("deviceId", DeviceUtil.getDeviceID());
        param.put("code", code);
        // Tagging with the activity lets OkGo cancel these requests by this tag.
        OkGo.<String>post(loginByPswUrl)
                .tag(this)
                .upJson(String.valueOf(param))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A parse failure or a missing data object throws into the catch
                            // below, which only prints the stack trace, so no toast is shown in
                            // that case.
                            LoginByCodefBean model = GsonUtils.fromJson(response.body(), LoginByCodefBean.class);
                            if (CommonUtil.isOk(model.getCode())) {
                                // A null id card means not certified; any non-null value, even an
                                // empty string, counts as certified.
                                if (model.getData().getUser_idcard() == null){
                                    UserPreferences.setIsCertification(false);
                                }else{
                                    UserPreferences.setIsCertification(true);
                                }
                                // Null or "0" clears the flag and any other string, such as "1",
                                // sets it; the privacy flag below follows the same rule.
                                if(model.getData().getIs_securityverification() == null || model.getData().getIs_securityverification().equals("0")){
                                    UserPreferences.setIsSecurityverification(false);
                                }else{
                                    UserPreferences.setIsSecurityverification(true);
                                }
                                if(model.getData().getIs_privacy() == null || model.getData().getIs_privacy().equals("0")){
                                    UserPreferences.setKeyIsPrivacy(false);
                                }else{
                                    UserPreferences.setKeyIsPrivacy(true);
                                }
                                // The numeric user id becomes a string by concatenation and is
                                // used as the IM account, with user_im as its IM token.
                                loginIM(model.getData().getUser_id()+"",model.getData().getUser_im());
                                UserPreferences.saveUserToken(model.getResultParams().getAccess_token());
                                UserPreferences.saveIsOpen(model.getData().getIsOpenWallet());
                            } else if ("6007".equals(model.getCode())) {
                                // 更换了登录设备，需要短信验证码验证
                                ToastHelper.showToast(context, "检测到您已更换手机登录,需要短信验证码验证");
                                // The code dialog appears only after this SMS request reports
                                // success.
                                getCode();
                            }else {
                                // Any other code shows the server's info text.
                                ToastHelper.showToast(context, model.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Covers network and HTTP failures of the login request.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }
    //获取验证码
    private void getCode() {
        // Sends to whatever phone number the account field holds now, so edits made after the 6007
        // reply change the recipient.
        String getCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        final com.alibaba.fastjson.JSONObject param = new  com.alibaba.fastjson.JSONObject();
        param.put("user_phone", account);
        OkGo.<String>post(getCodeUrl)
                .tag(this)
                .upJson(String.valueOf(param))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            GetCodeBean model = GsonUtils.fromJson(response.body(), GetCodeBean.class);
                            if (CommonUtil.isOk(model.getCode())) {
                                ToastHelper.showToast(context, "验证码发送成功");
                                // Opens only on a success code; on failure the user stays on the
                                // form with the server message.
                                showDialog();
                            } else {
                                ToastHelper.showToast(context, model.getInfo());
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
    }

    private void showDialog() {
        // Free-text input capped at 50 characters; nothing restricts it to digits.
        final EditText inputServer = new EditText(this);
        inputServer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入短信验证码").setView(inputServer)
                .setPositiveButton("确定", null);
        // Replaces the placeholder positive button set just above. The dialog closes after this
        // runs either way, so an empty code only shows a toast and the user must log in again to
        // get a new dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String code = (inputServer.getText().toString());
                if (code==null||code.isEmpty()){
                    Toast.makeText(LoginByPasswordActivity.this,"验证码为空",Toast.LENGTH_SHORT).show();
                }else {
                // Resends the whole login with the typed code, so the password field must still
                // hold the password.
                userLogin(code);
                }
            }
        });

        builder.show();
    }

    /**
     * Binds the views, caps both fields at 32 characters and prefills the account with the phone
     * saved after the last successful IM login.
     */
    private void setupLoginPanel() {
        loginBtn = findViewById(R.id.login_commit_btn);
        loginForgetPassword = findViewById(R.id.login_forget_password);
        loginAccountEdit = findViewById(R.id.edit_login_account);
        loginPasswordEdit = findViewById(R.id.edit_login_password);
        loginAccountEdit.setIconResource(R.drawable.phone_number_left);
        loginPasswordEdit.setIconResource(R.drawable.password_left);
        loginAccountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        loginPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        loginPasswordEdit.setOnKeyListener(this);
        String phone = Preferences.getUserPhone();
        loginAccountEdit.setText(phone);
    }

    /**
     * 登录云信服务器
     */
    private void loginIM(String userId , String userImId) {
        // Cancelling the dialog aborts the pending IM login and clears it through onLoginDone;
        // touching outside does not cancel it.
        DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (loginRequest != null) {
                            loginRequest.abort();
                            onLoginDone();
                        }
                    }
                }).setCanceledOnTouchOutside(false);
        // Read now, while the field holds the phone used for this login, but saved only if the IM
        // login succeeds.
        String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        // 云信只提供消息通道，并不包含用户资料逻辑。开发者需要在管理后台或通过服务器接口将用户帐号和token同步到云信
        loginRequest = NimUIKit.login(new LoginInfo(userId, userImId), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i(TAG, "loginIM success");
                // DemoCache.setAccount must run before initAddMeWay and postAnnounceToWeb, which
                // both read DemoCache.getAccount().
                onLoginDone();
                DemoCache.setAccount(userId);
                AVChatKit.setAccount(userId);
                Preferences.saveUserPhone(account);
                // Stores the IM account and IM token, separately from the access token that
                // userLogin saved through UserPreferences.
                saveLoginInfo(userId, userImId);
                // 初始化消息提醒
                initAddMeWay();
                // 初始化消息提醒
                initNotificationConfig();
                //设置免扰
                postAnnounceToWeb();
                // 进入主界面
                MainActivity.start(LoginByPasswordActivity.this, null);
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // 302 and 404 show the generic failed-login string; any other code is shown as a
                // number, e.g. code 408 gives "登录失败: 408".
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(LoginByPasswordActivity.this, R.string.login_failed);
                } else {
                    ToastHelper.showToast(LoginByPasswordActivity.this, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions also dismiss the dialog and clear loginRequest through onLoginDone.
                ToastHelper.showToast(LoginByPasswordActivity.this, R.string.login_exception);
                onLoginDone();
            }
        });
    }

    //设置免扰 都打开
    private void initAddMeWay() {
        // Looks the user up in the kit's cache by the cached account; if it is absent, the info is
        // fetched asynchronously and the same check runs in the callback.
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        if (userInfo == null) {
            NimUIKit.getUserInfoProvider().getUserInfoAsync(DemoCache.getAccount(), new SimpleCallback<NimUserInfo>() {
                @Override
                public void onResult(boolean success, NimUserInfo result, int code) {
                    if (success) {
                        // Re-reads the user from UserService by NimUIKit.getAccount() instead of
                        // using the callback's result.
                        NimUserInfo uInfo = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount());
                        if (uInfo == null){
                            return;
                        }
                        Logger.e("initSuccess");
                        String extension = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount()).getExtension();
                        // Writes default reminders only when the extension is empty or one
                        // character long, so "" or "0" becomes JSON with both reminder keys set to
                        // "1". A null or longer extension, such as existing JSON, is left as it
                        // is.
                        if (extension != null && (TextUtils.isEmpty(extension) || extension.length() == 1)) {
                            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                            jsonObject.put("isFriendCircleRemind", "1");
                            jsonObject.put("isMessageRemind", "1");
                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                            fields.put(UserInfoFieldEnum.EXTEND, jsonObject.toString());
                            // Replaces the whole extension field with the new JSON.
                            NIMClient.getService(UserService.class).updateUserInfo(fields);
                        }
                    }
                }
            });
        } else {
            NimUserInfo uInfo = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount());
            if (uInfo == null){
                return;
            }
            Logger.e("initSuccess");
            String extension = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount()).getExtension();
            // Same rule as in the asynchronous branch above.
            if (extension != null && (TextUtils.isEmpty(extension) || extension.length() == 1)) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("isFriendCircleRemind", "1");
                jsonObject.put("isMessageRemind", "1");
                Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                fields.put(UserInfoFieldEnum.EXTEND, jsonObject.toString());
                NIMClient.getService(UserService.class).updateUserInfo(fields);
            }
        }
    }

    /**
     * 初始化消息提醒配置
     */
    private void initNotificationConfig() {
        // 初始化消息提醒总开关
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // 初始化免打扰
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // A saved config wins; otherwise the default from DemoCache is used and stored so later
        // logins read it back.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 这里设置App的免打扰
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private void onLoginDone() {
        // Clearing loginRequest turns the cancel listener into a no-op once the login has
        // finished.
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    /**
     * account is the IM account (the user id) and token is the IM token.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * 获取appKey
     *
     * @param context 上下文信息
     * @return 返回appKey
     */
    private static String readAppKey(Context context) {
        // Reads the appKey from the manifest meta-data. A missing meta-data bundle throws inside
        // the try, and any exception ends in null.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString("com.netease.nim.appKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Static, so it keeps the most recently created instance of this screen.
     */
    public static  Activity loginContext;
    @Override
    public void showToast(String strName) {
        // Uses loginContext rather than this, so toasts go through the most recently created
        // instance.
        ToastHelper.showToast(loginContext, strName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets every key reach the password field's normal handling.
        return false;
    }
    // 免扰
    private void postAnnounceToWeb() {
        // Posts the cached user id to the notice endpoint with a random key header and the access
        // token saved in userLogin; the response is not used.
        String postAnnounce = String.format(getString(R.string.base_url), getString(R.string.get_util_news_notice_url));
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", DemoCache.getAccount());
        com.alibaba.fastjson.JSONObject param = new JSONObject(hashMap);

        // A new key is generated for each request.
        String posKey = UtilAES.getRandomKey();
        OkGo.<String>post(postAnnounce).tag(this)

                .upJson(String.valueOf(param))
                .headers("AuthorizationToken", posKey)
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
