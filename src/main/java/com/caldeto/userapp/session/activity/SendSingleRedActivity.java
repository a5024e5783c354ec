/*
 * Lets the user send a one-to-one red packet to the account given in the launching intent, then
 * hands the packet details back to the caller as the activity result. The send button checks the
 * amount and remark and passes the amount in cents to RedPacketPayModel; on success, sendSucess
 * builds the result intent and finishes. A second path posts the packet to the server with a pay
 * password typed into a PasswordInputView dialog. When the server rejects that request,
 * ForgetPasswordDialog leads to postHasSetPassword, which checks the balance and shows either the
 * password dialog again or a form to set a new pay password with an SMS code.
 */
package com.caldeto.userapp.session.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.welmebex.wepay.ui.viewModel.RedPacketPayModel;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.business.team.ui.MoneyValueFilter;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.bean.SendRedPacketBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.session.ui.ForgetPasswordDialog;
import com.caldeto.userapp.session.ui.PasswordInputView;
import com.caldeto.userapp.utils.TimeDownUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @class: SendSingleRedActivity
 * @description: 发送个人红包
 */
public class SendSingleRedActivity extends BaseActivity implements View.OnClickListener, PasswordInputView.onPasswordChangedListener {
    /**
     * Intent extra key shared by start, which writes the target account, and initView, which reads
     * it back.
     */
    private final static String ACCOUNT = "account";
    private String account;
    private EditText moneyEt;
    private EditText contentEt;
    private TextView totalTv;
    /**
     * Remark sent with the packet. It is filled in by onClick or setPasswordChanged and read later
     * by the success handlers, so it must be set before any request is made.
     */
    private String contentStr;
    private PasswordInputView inputView;
    private AlertDialog pwdDialog;
    private String getUserUrl;
    private String updateUserPayPawUrl;
    /**
     * Logged-in account from DemoCache. It is sent as the user id in every server request here.
     */
    private String user_id;
    private String user_pay_paw;
    private ForgetPasswordDialog forgetPasswordDialog;
    /**
     * Records which button of ForgetPasswordDialog was pressed before postHasSetPassword runs;
     * postHasSetPassword resets it to false when it opens the set-password form.
     */
    private Boolean mIsForgetPsw = false;

    //设置支付密码相关
    private AlertDialog setPwdlog;
    private TextView phonetTv;
    /**
     * Phone number taken from the profile response in postHasSetPassword. postGetCode and
     * postSetPsw send it, so it stays null until the profile request has succeeded.
     */
    private String phoneStr;
    private EditText codeEt;
    private TextView codeTv;
    private EditText pwdEt;
    private EditText pwdAgainEt;
    private Button surePwdBtn;
    private String getCodeUrl;

    /**
     * Opens this screen for a result. The caller gets RESULT_OK and the packet extras through
     * onActivityResult with the same requestCode.
     */
    public static void start(Activity activity, String accountId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SendSingleRedActivity.class);
        intent.putExtra(ACCOUNT, accountId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_send_red_activity);
        initView();
    }

    public void initView() {
        // Each endpoint is the base_url format string filled with a path resource, so changing
        // base_url moves all four requests together.
        addRedPacketUrl = String.format(getString(R.string.base_url), getString(R.string.add_red_packets_url));
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        updateUserPayPawUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_pay_paw_url));
        getCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        user_id = DemoCache.getAccount();
        account = getIntent().getStringExtra(ACCOUNT);
        moneyEt = findViewById(R.id.money_sing_et);
        contentEt = findViewById(R.id.content_sing_et);
        totalTv = findViewById(R.id.total_money_sing_et);
        Button sendTv = findViewById(R.id.send_red_tv);

        // MoneyValueFilter limits what can be typed as a money value before the watcher below
        // copies it to the total.
        moneyEt.setFilters(new InputFilter[]{new MoneyValueFilter()});

        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into totalTv. postHasSetPassword later parses totalTv for the
                // balance check, so both views must hold the same number.
                totalTv.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_red_tv) {
            String money = moneyEt.getText().toString().trim();
            // Rejects empty input and the exact string "0" before any parsing takes place.
            if (TextUtils.isEmpty(money) || money.equals("0")) {
                showToast("请输入红包金额！");
                return;
            }
            String contentSt = contentEt.getText().toString().trim();
            String contentHint = contentEt.getHint().toString().trim();
            // Falls back to the field's hint text when the user typed no remark, so the remark is
            // never blank unless the hint is blank too.
            contentStr = TextUtils.isEmpty(contentSt) ? contentHint : contentSt;

            // Parses the amount as a double; send converts it to cents.
            send(Double.parseDouble(moneyEt.getText().toString()));
        } else if (view.getId() == R.id.code_tv) {//获取验证码
            // Starts the SMS request and the countdown on codeTv together. The countdown begins
            // even if the request later fails.
            postGetCode();
            TimeDownUtil.getTimeMin(codeTv);
        } else if (view.getId() == R.id.sure_pwd_btn) {//确认设置支付密码
            String codeStr = codeEt.getText().toString().trim();
            String pwdStr = pwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(codeStr)) {
                showToast("请输入手机验证码！");
                return;
            }
            if (TextUtils.isEmpty(pwdStr)) {
                showToast("请输入密码！");
                return;
            }
            String pwdAgain = pwdAgainEt.getText().toString().trim();
            if (TextUtils.isEmpty(pwdAgain)) {

                showToast("请再次输入密码！");
                return;
            }
            String pwd1 = pwdEt.getText().toString().trim();
            // Rejects passwords shorter than six characters after trimming.
            if (pwd1.length() < 6) {
                showToast("密码必须是6位数字！");
                return;
            }
            String pwd2 = pwdAgainEt.getText().toString().trim();
            if (!pwd1.equals(pwd2)) {
                showToast("两次输入密码不一致，请重新输入！");
                return;
            }

            // Sends the raw password text together with the code and the phone number cached by
            // postHasSetPassword.
            postSetPsw(codeStr, pwdStr);

        }
    }

    //请求修改支付密码
    private void postSetPsw(String codeStr, String pwdStr) {
        // Request body for changing the pay password. It sends the user id, the cached phone, the
        // SMS code and the new password.
        JSONObject json = new JSONObject();
        json.put("user_id", user_id);
        json.put("user_phone", phoneStr);
        json.put("code", codeStr);
        json.put("pay_paw_new", pwdStr);
        // A fresh random key is made for each request. It goes out in the AuthorizationToken
        // header and, with a fixed suffix added, is the AES key used to decrypt this response.
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(updateUserPayPawUrl)
                .tag(this)
                .upJson(String.valueOf(json))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String decrypt128 = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            BaseBean baseBean = GsonUtils.fromJson(decrypt128, BaseBean.class);
                            // Only a success code closes the set-password dialog; any other code
                            // shows the server's info text and leaves the form open. Decryption or
                            // parse errors are only printed.
                            if (CommonUtil.isOk(baseBean.getCode())) {
                                setPwdlog.dismiss();
                            } else {
                                ToastHelper.showToast(context, baseBean.getInfo());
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

    //获取验证码
    private void postGetCode() {
        // Asks the server to send an SMS code to phoneStr, which postHasSetPassword must already
        // have set.
        JSONObject json = new JSONObject();
        json.put("user_phone", phoneStr);
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getCodeUrl)
                .tag(this)
                .upJson(String.valueOf(json))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String decrypt128 = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            GetCodeBean getCodeBean = GsonUtils.fromJson(decrypt128, GetCodeBean.class);
                            // On success nothing is shown here, because the countdown started in
                            // onClick already gives feedback.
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
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });

    }

    /**
     * Fetches the user's profile to decide what to show next. If the balance is too low it shows a
     * toast. If no pay password is stored, or isForgetPsw is true, it opens the set-password form.
     * Otherwise it opens the password entry dialog.
     */
    private void postHasSetPassword(Boolean isForgetPsw) {
        JSONObject json = new JSONObject();
        json.put("user_id", user_id);
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(json))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Uses the same random-key decryption scheme as postSetPsw.
                            String decrypt128 = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            PersenUserInfoBean persenUserInfoBean = GsonUtils.fromJson(decrypt128, PersenUserInfoBean.class);
                            //获取个人信息
                            if (CommonUtil.isOk(persenUserInfoBean.getCode())) {
                                PersenUserInfoBean.DataBean data = persenUserInfoBean.getData();
                                double user_money = Double.parseDouble(data.getUser_money());
                                // The amount comes from totalTv, which mirrors moneyEt. For
                                // example, a balance of 10.00 against an amount of 12.50 shows the
                                // insufficient-balance toast and opens no dialog.
                                double money = Double.parseDouble(totalTv.getText().toString());
                                if (user_money < money) {
                                    ToastHelper.showToast(SendSingleRedActivity.this, "您的余额不足！");
                                } else {
                                    user_pay_paw = data.getUser_pay_paw();
                                    // Opens the set-password form when the stored pay password is
                                    // null or empty, or when the caller asked for a reset.
                                    if (user_pay_paw == null || TextUtils.isEmpty(user_pay_paw) || isForgetPsw) {
                                        mIsForgetPsw = false;//如果界面没有或者请求参数为true时显示修改密码
                                        View pwdLayout = LayoutInflater.from(context).inflate(R.layout.pay_pop_window, null);
                                        //设置支付密码
                                        phonetTv = pwdLayout.findViewById(R.id.phone_tv);
                                        codeEt = pwdLayout.findViewById(R.id.code_et);
                                        codeTv = pwdLayout.findViewById(R.id.code_tv);
                                        pwdEt = pwdLayout.findViewById(R.id.pwd_et);
                                        pwdAgainEt = pwdLayout.findViewById(R.id.pwd_again_et);
                                        surePwdBtn = pwdLayout.findViewById(R.id.sure_pwd_btn);
                                        // Cached for postGetCode and postSetPsw, which both send
                                        // this phone number.
                                        phoneStr = data.getUser_phone();
                                        //电话号码
                                        phonetTv.setText("手机号码：" + phoneStr);
                                        //获取验证码

                                        codeTv.setOnClickListener(SendSingleRedActivity.this);
                                        // Both buttons route back to this activity's onClick,
                                        // which tells them apart by view id.
                                        surePwdBtn.setOnClickListener(SendSingleRedActivity.this);
                                        // The dialog is stored so that postSetPsw can dismiss it
                                        // after the server accepts the new password.
                                        setPwdlog = new AlertDialog.Builder(context).create();
                                        setPwdlog.setView(pwdLayout);
                                        setPwdlog.show();
                                    } else {
                                        View layout = LayoutInflater.from(context).inflate(R.layout.pwd_item, null);
                                        layout.findViewById(R.id.back_bar).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pwdDialog.dismiss();
                                            }
                                        });

                                        TextView money_tv = layout.findViewById(R.id.money_tv);
                                        money_tv.setText("¥ " + moneyEt.getText().toString().trim());
                                        // The activity listens for password changes, so each
                                        // completed entry calls setPasswordChanged.
                                        inputView = layout.findViewById(R.id.password_view);
                                        inputView.setOnPasswordChangedListener(SendSingleRedActivity.this);
                                        inputView = layout.findViewById(R.id.password_view);
                                        inputView.setOnPasswordChangedListener(SendSingleRedActivity.this);
                                        inputView.setFocusable(true);
                                        inputView.setFocusableInTouchMode(true);
                                        inputView.requestFocus();
                                        /*延迟弹出键盘*/
                                        Timer timer = new Timer();
                                        // Waits 100 ms so the dialog is showing before the soft
                                        // keyboard is toggled open.
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                            }
                                        }, 100);

                                        // Kept in a field so that the back bar and
                                        // setPasswordChanged can dismiss it.
                                        pwdDialog = new AlertDialog.Builder(context).create();
                                        pwdDialog.setView(layout);
                                        pwdDialog.show();
                                    }
                                }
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

    /**
     * Pays through RedPacketPayModel rather than the server endpoint used by setPasswordChanged.
     * The callback either finishes with a result or shows the failure message.
     */
    private void send(final double money) {
        HashMap<String, String> payMap = new HashMap<>();
        payMap.put("targetId", account);
        payMap.put("packetType", "ONE_TO_ONE");
        // Converts yuan to whole cents by rounding; for example, 12.5 becomes 1250 and 0.1 becomes
        // 10.
        payMap.put("amount", String.valueOf(Math.round(money * 100)));
        payMap.put("packetCount", "1");
        payMap.put("remark", contentStr);
        // The model gets this activity as its context, and its callback results come back here.
        RedPacketPayModel redPacketModel = new RedPacketPayModel(this);
        redPacketModel.sure(payMap, new RedPacketPayModel.Callback() {
            @Override
            public void success(String packetId) {
                // The packet id reported by the model becomes the envelopesID extra.
                sendSucess(packetId);
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(SendSingleRedActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the result intent for the caller: packet id, remark, a fixed envelope name, the
     * target's avatar and the sender's display name.
     */
    private void sendSucess(String packetId) {
        Intent data = new Intent();
        data.putExtra("envelopesID", String.valueOf(packetId));
        data.putExtra("envelopeMessage", contentStr);
        data.putExtra("envelopeName", "个人红包");
        // Falls back to an empty avatar when the user info provider has no record of the target
        // account.
        String userAvatar = NimUIKit.getUserInfoProvider().getUserInfo(account) != null
                ? NimUIKit.getUserInfoProvider().getUserInfo(account).getAvatar() : "";
        String userName = UserInfoHelper.getUserName(DemoCache.getAccount());

        data.putExtra("avatarUrl", userAvatar);
        data.putExtra("nickName", userName);
        data.putExtra("subTitle", "SubTitle");

        // Toggles the soft keyboard before finishing, so an open keyboard is not left over the
        // caller.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Endpoint for posting a packet with a pay password; initView sets it from base_url.
     */
    private String addRedPacketUrl;

    /**
     * Called by PasswordInputView as the password changes. It posts the packet with the typed
     * password and the current amount and remark.
     */
    @Override
    public void setPasswordChanged(int digit, String pwd) {
        // Reads the remark again, using the same hint fallback as onClick, because this path can
        // run without going through the send button.
        String contentSt = contentEt.getText().toString().trim();
        String contentHint = contentEt.getHint().toString().trim();
        contentStr = TextUtils.isEmpty(contentSt) ? contentHint : contentSt;
        JSONObject json = new JSONObject();
        json.put("user_id", user_id);
        // Packet type, join type and count are fixed codes for a single packet sent to one user.
        json.put("packets_type", "2");
        json.put("packets_join_type", "2");
        json.put("packets_join_id", account);
        // Total and per-packet amounts are both the raw text of moneyEt, because a one-to-one
        // packet holds a single share.
        json.put("packets_money", moneyEt.getText().toString());
        json.put("packets_one_money", moneyEt.getText().toString());
        json.put("packets_num", "1");
        json.put("packets_msg", contentStr);
        json.put("user_pay_paw", pwd);
        // Unlike the other requests, this one sends no random-key header, and its response body is
        // parsed directly without decryption.
        OkGo.<String>post(addRedPacketUrl)
                .tag(this)
                .upJson(String.valueOf(json))
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            SendRedPacketBean sendRedPacketBean = GsonUtils.fromJson(response.body(), SendRedPacketBean.class);
                            if (CommonUtil.isOk(sendRedPacketBean.getCode())) {
                                Intent data = new Intent();
                                // Uses the server's packet id but otherwise builds the same result
                                // extras as sendSucess.
                                data.putExtra("envelopesID", sendRedPacketBean.getData().getPackets_id());
                                data.putExtra("envelopeMessage", contentStr);
                                data.putExtra("envelopeName", "个人红包");
                                String userAvatar = NimUIKit.getUserInfoProvider().getUserInfo(account) != null
                                        ? NimUIKit.getUserInfoProvider().getUserInfo(account).getAvatar() : "";
                                String userName = UserInfoHelper.getUserName(DemoCache.getAccount());
                                data.putExtra("avatarUrl", userAvatar);
                                data.putExtra("nickName", userName);
                                data.putExtra("subTitle", "SubTitle");
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            } else {
                                // The dialog is created once and reused for later rejections; only
                                // its title is updated each time, from the server's info text.
                                if (forgetPasswordDialog == null) {
                                    forgetPasswordDialog = new ForgetPasswordDialog(context);
                                    forgetPasswordDialog.setOnButtonClickListener(new ForgetPasswordDialog.OnButtonClickListener() {
                                        // The two buttons only differ in the flag passed on: true
                                        // forces the set-password form, and false lets
                                        // postHasSetPassword choose from the stored password.
                                        @Override
                                        public void onOk(Boolean isOk) {
                                            if (isOk) {
                                                mIsForgetPsw = false;//将mIsForgetPsw设置为false
                                                postHasSetPassword(mIsForgetPsw);
                                            } else {
                                                mIsForgetPsw = true;//将mIsForgetPsw设置为true
                                                postHasSetPassword(mIsForgetPsw);
                                            }
                                        }
                                    });
                                }
                                // show is called before setDialog_title, so the title is set on a
                                // dialog that is already showing.
                                forgetPasswordDialog.show();
                                forgetPasswordDialog.setDialog_title(sendRedPacketBean.getInfo());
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

        // Closes the password dialog as soon as the request is queued, before any response
        // arrives, so a rejection appears in ForgetPasswordDialog instead.
        pwdDialog.dismiss();
        // Logs the user id, amount, target account and remark sent with this request.
        Log.e("getUserInSuccess:", user_id + "," + moneyEt.getText().toString() + "," + account + "," + contentStr);
    }
}
