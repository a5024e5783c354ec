/*
 * Collects a transfer amount for another user's account, submits it, and hands the outcome back to
 * the caller through the activity result. start() launches the screen for a result with the target
 * account. initView() builds the request URLs and binds the amount field and the send button, and
 * onClick() routes the send, verification-code and set-password buttons by view id. The three
 * private request methods share one pattern: a fresh random key goes out in the AuthorizationToken
 * header with the user token, and the response body is decrypted with a key built from it before
 * parsing. The set-password dialog fields are assigned only inside postHasSetPassword(), so the
 * code and confirm branches of onClick() rely on that dialog having been built first.
 */
package com.caldeto.userapp.session.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.welmebex.wepay.ui.viewModel.TransferModel;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.business.team.ui.MoneyValueFilter;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.session.ui.ForgetPasswordDialog;
import com.caldeto.userapp.session.ui.PasswordInputView;
import com.caldeto.userapp.utils.TimeDownUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener both for its own send button and for buttons in the dialogs it
 * inflates, so one onClick() handles all of them by view id.
 */
public class TransferActivity extends BaseActivity implements View.OnClickListener, PasswordInputView.onPasswordChangedListener {
    private EditText moneyEt;
    /**
     * Intent extra key written by start() and read back by initView().
     */
    private static String ACCOUNT = "account";
    /**
     * Target user's account, read from the launching intent; it drives the avatar, the display
     * name and the targetUserId of the transfer request.
     */
    private String account;
    private PasswordInputView inputView;
    private ForgetPasswordDialog forgetPasswordDialog;
    private String updateUserPayPawUrl;
    /**
     * The URLs are built once in initView(). user_id is the logged-in account. phoneStr comes from
     * the user-info response and is then sent by both the code request and the set-password
     * request.
     */
    private String user_pay_paw, phoneStr, getUserUrl, transfertUrl, getCodeUrl, user_id;
    private Boolean mIsForgetPsw = false;
    private AlertDialog pwdDialog, setPwdlog;
    /**
     * Views of the set-password dialog; they stay null until postHasSetPassword() inflates
     * pay_pop_window, and only then are their clicks routed to onClick().
     */
    private EditText codeEt, pwdEt, pwdAgainEt;
    private TextView phonetTv, codeTv;
    private Button surePwdBtn;

    /**
     * The caller's onActivityResult receives requestCode, and receives RESULT_OK with extras only
     * after send() gets a success callback.
     */
    public static void start(Activity context, String account, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, TransferActivity.class);
        intent.putExtra(ACCOUNT, account);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_activity);
        initView();
    }

    /**
     * Each URL comes from formatting the base_url resource with one endpoint resource, so base_url
     * has to carry a single format placeholder.
     */
    public void initView() {
        setStatusBar(R.color.color_F9F9F9);
        transfertUrl = String.format(getString(R.string.base_url), getString(R.string.add_transfer_url));
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        updateUserPayPawUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_pay_paw_url));
        getCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        user_id = DemoCache.getAccount();
        Intent intent = getIntent();
        account = intent.getStringExtra(ACCOUNT);

        moneyEt = findViewById(R.id.money_sing_et);
        Button sendTv = findViewById(R.id.send_red_tv);
        HeadImageView headImageView = findViewById(R.id.avatar_image);
        headImageView.loadBuddyAvatar(account);
        final String otherName = UserInfoHelper.getUserDisplayName(account);
        TextView name_tv = findViewById(R.id.tv_name);
        name_tv.setText(otherName);

        // send() and postHasSetPassword() both parse this field's text as a double, so what
        // MoneyValueFilter lets through decides what those parses see.
        moneyEt.setFilters(new InputFilter[]{new MoneyValueFilter()});
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the send button is wired here; the code and confirm buttons get this same listener
        // when their dialog is built.
        sendTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the empty string and the exact text "0" are rejected; any other text the filter
        // allowed goes straight to send().
        if (v.getId() == R.id.send_red_tv) {
            String moneyStr = moneyEt.getText().toString().trim();
            if (TextUtils.isEmpty(moneyStr) || moneyStr.equals("0")) {
                showToast("请输入转账金额！");
                return;
            }

            send();

        }else if (v.getId() == R.id.code_tv) {
            // Requests the SMS code for phoneStr and starts the countdown on the code label at
            // once, without waiting for the server's reply.
            postGetCode();
            TimeDownUtil.getTimeMin(codeTv);

        }else if (v.getId() == R.id.sure_pwd_btn) {
            // Checks run in order: code, password, repeated password, length, then equality. The
            // first one that fails shows its toast and returns, so each tap gives at most one
            // message.
            String codeStr = codeEt.getText().toString().trim();
            String pwdOneStr = pwdEt.getText().toString().trim();
            String pwdAgainStr = pwdAgainEt.getText().toString().trim();
            if (TextUtils.isEmpty(codeStr)) {
                showToast("请输入手机验证码！");
                return;
            }
            if (TextUtils.isEmpty(pwdOneStr)) {
                showToast("请输入密码！");
                return;
            }
            if (TextUtils.isEmpty(pwdAgainStr)) {
                showToast("请再次输入密码！");
                return;
            }
            // Only a minimum length is enforced, e.g. "12345" (five characters) is refused while
            // "123456" moves on to the equality check.
            if (pwdEt.getText().toString().trim().length() < 6) {
                showToast("密码必须是6位数字！");
                return;
            } else if (!pwdEt.getText().toString().trim().equals(pwdAgainEt.getText().toString().trim())) {
                showToast("两次输入密码不一致，请重新输入！");
                return;
            }
            postSetPsw(codeStr, pwdOneStr);
        }
    }

    /**
     * Posts user id, phone, code and new pay password as JSON. An ok code closes the set-password
     * dialog; any other code shows the server's info text.
     */
    private void postSetPsw(String codeStr, String pwdOneStr) {
        JSONObject map = new JSONObject();
        map.put("user_id", user_id);
        map.put("user_phone", phoneStr);
        map.put("code", codeStr);
        map.put("pay_paw_new", pwdOneStr);
        // The key is captured as final so that this request's callback decrypts with the same key
        // that went out in its header.
        final String randomKey = UtilAES.getRandomKey();
        PostRequest postRequest = OkGo.post(updateUserPayPawUrl)
                .tag(this);
        postRequest.upJson(String.valueOf(map)).headers("AuthorizationToken", randomKey).headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String > response) {
                        String str = response.body();
                        try {
                            // Decryption or parsing failures fall into the catch below, which only
                            // prints a stack trace, so the user sees no message and the dialog
                            // stays open.
                            String decryptStr = UtilAES.decrypt128(str, randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                            BaseBean baseBean = GsonUtils.fromJson(decryptStr, BaseBean.class);
                            if (CommonUtil.isOk(baseBean.getCode())) {
                                // setPwdlog is the dialog created in postHasSetPassword(), which
                                // is the only place this request's inputs come from.
                                setPwdlog.dismiss();
                            } else {
                                ToastHelper.showToast(context, baseBean.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String > response) {
                        super.onError(response);
                        // Transport failures show the shared network-error string, whatever the
                        // cause.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });

    }

    /**
     * Posts only the phone number. A successful reply is silent because the countdown has already
     * started; only a non-ok code shows the server's info.
     */
    private void postGetCode() {
        JSONObject map = new JSONObject();
        map.put("user_phone", phoneStr);
        final String randomKey = UtilAES.getRandomKey();
        PostRequest postRequest = OkGo.post(getCodeUrl)
                .tag(this);
        postRequest.upJson(String.valueOf(map)).headers("AuthorizationToken", randomKey).headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String > response) {
                        String str = response.body();
                        try {
                            String decryptStr = UtilAES.decrypt128(str, randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                            GetCodeBean getCodeBean = GsonUtils.fromJson(decryptStr, GetCodeBean.class);
                            if (!CommonUtil.isOk(getCodeBean.getCode())) {
                                ToastHelper.showToast(context, getCodeBean.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String > response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });

    }

    /**
     * Fetches the current user's record and branches three ways: insufficient balance,
     * set-password dialog, or payment-password dialog.
     */
    private void postHasSetPassword(final Boolean isForgetPsw) {
        JSONObject map = new JSONObject();
        map.put("user_id", user_id);
        final String randomKey = UtilAES.getRandomKey();
        PostRequest postRequest = OkGo.post(getUserUrl)
                .tag(this);
        postRequest.upJson(String.valueOf(map)).headers("AuthorizationToken", randomKey).headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String > response) {
                        String str = response.body();
                        try {
                            String decryptStr = UtilAES.decrypt128(str, randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                            PersenUserInfoBean baseBean = GsonUtils.fromJson(decryptStr, PersenUserInfoBean.class);
                            if (CommonUtil.isOk(baseBean.getCode())) {
                                PersenUserInfoBean.DataBean dataBean = baseBean.getData();
                                // Balance and amount are compared as doubles, e.g. a balance of
                                // "10.00" with "12.5" entered shows the insufficient-balance toast
                                // and opens no dialog. A non-numeric value throws and is absorbed
                                // by the catch below.
                                Double userMoney = Double.parseDouble(dataBean.getUser_money());
                                Double inputMoney = Double.parseDouble(moneyEt.getText().toString());
                                if (userMoney < inputMoney) {
                                    ToastHelper.showToast(TransferActivity.this, "您的余额不足！");
                                    return;
                                }
                                user_pay_paw = dataBean.getUser_pay_paw();
                                // A null or empty stored pay password, or isForgetPsw set to true,
                                // leads to the set-password dialog; otherwise the payment-password
                                // dialog opens.
                                if ((user_pay_paw == null || TextUtils.isEmpty(user_pay_paw))|| isForgetPsw) {
                                    mIsForgetPsw = false;
                                    View inflate = LayoutInflater.from(context).inflate(R.layout.pay_pop_window, null);
                                    phonetTv = inflate.findViewById(R.id.phone_tv);
                                    codeEt = inflate.findViewById(R.id.code_et);
                                    codeTv = inflate.findViewById(R.id.code_tv);
                                    pwdEt = inflate.findViewById(R.id.pwd_et);
                                    pwdAgainEt = inflate.findViewById(R.id.pwd_again_et);
                                    surePwdBtn = inflate.findViewById(R.id.sure_pwd_btn);
                                    // The phone stored here is what the later code and
                                    // set-password requests send.
                                    phoneStr = dataBean.getUser_phone();
                                    phonetTv.setText("手机号码：" + phoneStr);
                                    // Routes both buttons to onClick(), whose code_tv and
                                    // sure_pwd_btn branches read the fields assigned just above.
                                    codeTv.setOnClickListener(TransferActivity.this);
                                    surePwdBtn.setOnClickListener(TransferActivity.this);
                                    setPwdlog = new AlertDialog.Builder(context).create();
                                    setPwdlog.setView(inflate);
                                    setPwdlog.show();

                                } else {
                                    // Payment-password dialog: it shows the amount and a password
                                    // entry view, and its back bar dismisses it through the
                                    // pwdDialog field.
                                    View pwdView = LayoutInflater.from(TransferActivity.this.context).inflate(R.layout.pwd_item, null);
                                    pwdView.findViewById(R.id.back_bar).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            pwdDialog.dismiss();
                                        }
                                    });
                                    TextView moneyTv = pwdView.findViewById(R.id.money_tv);
                                    // Shows the trimmed amount text as entered, prefixed with the
                                    // currency sign, not the hundredths value that send() posts.
                                    moneyTv.setText("¥ " + moneyEt.getText().toString().trim());
                                    inputView = pwdView.findViewById(R.id.password_view);
                                    // Registers this activity as the PasswordInputView listener,
                                    // so setPasswordChanged() receives the entry's count and text.
                                    inputView.setOnPasswordChangedListener(TransferActivity.this);
                                    inputView = pwdView.findViewById(R.id.password_view);

                                    inputView.setOnPasswordChangedListener(TransferActivity.this);
                                    // Focus is taken so keystrokes from the keyboard opened below
                                    // go to the password view.
                                    inputView.setFocusable(true);
                                    inputView.setFocusableInTouchMode(true);
                                    inputView.requestFocus();

                                    // Bring up the soft keyboard once the dialog is showing
                                    new Timer().schedule(new TimerTask() {

                                        @Override
                                        public void run() {

                                            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                        }

                                    }, 100);
                                    // Kept in a field because the back-bar listener created above
                                    // dismisses it later.
                                    pwdDialog = new AlertDialog.Builder(TransferActivity.this.context).create();
                                    pwdDialog.setView(pwdView);
                                    pwdDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String > response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }

    /**
     * Posts the transfer through TransferModel with the target account and the amount in
     * hundredths; only a success callback is handled here.
     */
    public void send() {
        HashMap map = new HashMap();
        map.put("targetUserId", account);
        // The amount is sent in whole hundredths of the entered unit, rounded to the nearest. For
        // example, "12.5" is sent as "1250" and "0.29" as "29".
        map.put("amount", String.valueOf(Math.round(Double.parseDouble(moneyEt.getText().toString()) * 100)) );
        TransferModel vm = new TransferModel(this);
        vm.sure(map, new TransferModel.Callback() {
            @Override
            public void success(String s) {
                // Toggles the soft keyboard before the screen closes.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // RESULT_OK is returned only from this success callback, with the
                // transfer's id and amount for the chat's transfer message.
                setResult(RESULT_OK, new Intent().putExtra("transfer_id", s).putExtra("amount", moneyEt.getText().toString()));
                // Finishing delivers the result set just above to the activity that called
                // start().
                finish();

            }
        });

    }

    /**
     * Receives the digit count and current text from the PasswordInputView registered in
     * postHasSetPassword().
     */
    @Override
    public void setPasswordChanged(int count, String psw) {
    }
}
