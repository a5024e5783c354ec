/*
 * Lets a user send a red packet to a group, either split among members (random or equal shares) or
 * appointed to one member picked in WhoOpenRedActivity, and returns the new packet's id and
 * display fields to the caller through setResult. The main path runs from the send button through
 * onClick's checks to send, which hands the amount in cents to RedPacketPayModel; its success
 * callback ends in sendSucess. A second path builds the packet on the app's own server: once six
 * pay-password digits are typed, setPasswordChanged posts the packet, and on failure a
 * ForgetPasswordDialog leads to postHasSetPassword. That method checks the balance and then shows
 * either the set-password form (handled by onClick, postGetCode and postSetPsw) or the password
 * dialog that calls setPasswordChanged again. packetsType, selectAccount and the text of the
 * amount, count and total views are shared state read by all these steps.
 */
package com.caldeto.userapp.session.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.team.model.Team;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for its own buttons and for views in the dialogs it builds, and as
 * the listener of the password input view, so onClick and setPasswordChanged are the entry points
 * for those views.
 */
public class SendGroupRedActivity extends BaseActivity implements View.OnClickListener, PasswordInputView.onPasswordChangedListener {

    /**
     * Intent extra key under which start stores the group id and initView reads it back.
     */
    private static String ACCOUNT = "account";

    /**
     * Group id taken from the launching Intent; it is used for the team lookup, as the request
     * target and as the join id of the packet.
     */
    private String account;

    private TextView titleBar;

    private TextView everyoneTv;

    private EditText numberEt;

    private EditText moneyEt;

    private EditText contentEt;

    private TextView totalTv;

    private AlertDialog pwdDialog;

    private PasswordInputView inputView;

    /**
     * Greeting sent with the packet: the typed content, or the field's hint when nothing was
     * typed; it is set just before each send.
     */
    private String contentStr;

    /**
     * phoneStr and user_pay_paw stay null until postHasSetPassword fills them from the user
     * record, and postGetCode and postSetPsw rely on phoneStr being set by then.
     */
    private String user_id, phoneStr, user_pay_paw;

    /**
     * Full request URLs, each formed in initView by putting a path string into the base_url format
     * string.
     */
    private String getUserUrl, getCodeUrl, addRedPacketUrl, updateUserPayPawUrl;

    private AlertDialog setPwdlog;

    private EditText codeEt;

    private EditText pwdEt;

    private EditText pwdAgainEt;

    private TextView phonetTv;

    private TextView codeTv;

    private Button surePwdBtn;

    private ForgetPasswordDialog forgetPasswordDialog;

    /**
     * Passed to postHasSetPassword as the forget flag; when true the set-password form is shown
     * even if a pay password already exists.
     */
    private Boolean mIsForgetPsw = false;

    /**
     * Type 2 multiplies the amount by the count to get the total, while types 1 and 3 treat the
     * typed amount as the total; send maps 1 to GROUP_LUCK and both 2 and 3 to GROUP_NORMAL.
     */
    private int packetsType = 1;         //类型，1拼手气红包，2普通红包，3口令红包

    /**
     * Account of the appointed receiver; an empty string means the packet is shared among members,
     * and a non-empty value forces the count to "1" in both send paths.
     */
    private String selectAccount = "";

    private Team team;

    private TextView tvTeamMemberNum;

    private LinearLayout llRedNum;

    /**
     * Request code for the receiver picker; onActivityResult only handles results that come back
     * under this code.
     */
    private static final int REQUEST_CODE_CONTACT_SELECT = 210;

    /**
     * Created on first use by showReleaseDialog and reused afterwards, so the three type buttons
     * are wired only once.
     */
    private Dialog releaseDialog;

    private TextView tvRedType;

    private TextView tvCurrentRedType;

    /**
     * Converts both doubles to exact BigDecimal values, multiplies them and converts back, so the
     * result is the double nearest the exact product of the two inputs; for example mul(2.5, 4)
     * gives 10.0, which the caller shows as "10.0".
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Opens this screen for a result; the caller gets RESULT_OK with the Intent built in
     * sendSucess or in the success branch of setPasswordChanged.
     */
    public static void start(Activity activity, String account, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SendGroupRedActivity.class);
        intent.putExtra(ACCOUNT, account);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_send_red_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showKeyboardDelayed(moneyEt);//触发延迟
    }

    /**
     * Reads the logged-in user and the group, builds the URLs, binds the views and installs the
     * listeners that keep the total in step with the inputs; the team must be found here because
     * its member count is read right away.
     */
    public void initView() {
        user_id = DemoCache.getAccount();

        // The extra is a group id, so it is looked up through the team provider rather than as a
        // user.
        account = getIntent().getStringExtra(ACCOUNT);
        team = NimUIKit.getTeamProvider().getTeamById(account);

        addRedPacketUrl = String.format(getString(R.string.base_url), getString(R.string.add_red_packets_url));
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        updateUserPayPawUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_pay_paw_url));
        getCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));

        titleBar = findViewById(R.id.title_bar);
        everyoneTv = findViewById(R.id.everyone_tv);
        numberEt = findViewById(R.id.number_et);
        moneyEt = findViewById(R.id.money_group_et);
        contentEt = findViewById(R.id.content_group_et);
        totalTv = findViewById(R.id.total_money_group_et);
        Button sendRedBtn = findViewById(R.id.send_red_tv);
        llRedNum = findViewById(R.id.ll_red_num);
        tvTeamMemberNum = findViewById(R.id.tv_team_member_num);
        tvRedType = findViewById(R.id.tv_red_type);
        tvCurrentRedType = findViewById(R.id.tv_current_red_type);
        //输入框先只能输入两位小数
        moneyEt.setFilters(new InputFilter[]{new MoneyValueFilter()});
        //群成员数
        tvTeamMemberNum.setText(String.format(getString(R.string.person_num_in_team), team.getMemberCount()));

        // Opens the receiver picker for this group; its answer arrives in onActivityResult under
        // REQUEST_CODE_CONTACT_SELECT.
        everyoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("teamId", account);
                intent.setClass(context, WhoOpenRedActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CONTACT_SELECT);
            }
        });

        // Recomputes the total as the amount changes, using the packet type and the count field.
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the amount resets the total to "0.00"; any other value is parsed and
                // printed by Double concatenation, so "5" shows as "5.0".
                if (s.toString().length() > 0) {
                    if (numberEt.getText().toString().isEmpty() || moneyEt.getText().toString().isEmpty()) {//未填写个数
                        totalTv.setText(Double.parseDouble(s.toString()) + "");
                    } else {
                        // Only equal-share packets multiply by the count: amount "2.5" with count
                        // "4" shows "10.0", while a random or password packet with amount "2.5"
                        // shows "2.5".
                        if (packetsType == 2) {
                            totalTv.setText(mul(Double.parseDouble(s.toString()), Double.parseDouble(numberEt.getText().toString())) + "");
                        } else {
                            totalTv.setText(Double.parseDouble(s.toString()) + "");
                        }
                    }
                } else {
                    totalTv.setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keeps the total right when the count changes after an amount was typed.
        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only for type 2 with an amount present; clearing the count leaves the last
                // total in place, and other types ignore the count because their total is the
                // amount itself.
                if (s.toString().length() > 0 && packetsType == 2 && !isEditEmpty(moneyEt)) {
                    totalTv.setText(mul(Double.parseDouble(s.toString()), Double.parseDouble(moneyEt.getText().toString())) + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendRedBtn.setOnClickListener(this);
        findViewById(R.id.ll_red_type_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Send button: each check below shows a toast and stops, and only input that passes all of
        // them reaches send.
        if (v.getId() == R.id.send_red_tv) {
            if (TextUtils.isEmpty(moneyEt.getText().toString().trim())) {
                showToast("请输入红包金额！");
            } else {
                String strNum = numberEt.getText().toString();
                // A count of "0" is rejected even when a receiver is appointed, while an empty
                // count is accepted only when a receiver is appointed.
                if ((selectAccount.isEmpty() && TextUtils.isEmpty(numberEt.getText().toString().trim()) || strNum.equals("0"))) {
                    showToast("请输入红包个数！");
                } else if (selectAccount.isEmpty() && Double.parseDouble(numberEt.getText().toString()) > team.getMemberCount()) {
                    showToast("最大红包个数不能大于群人数");
                } else if (packetsType != 2 && !numberEt.getText().toString().isEmpty() && Double.parseDouble(moneyEt.getText().toString()) / Double.parseDouble(numberEt.getText().toString()) < 0.01) {
                    showToast("单个红包金额不可低于0.01元");
                } else {
                    // The hint stands in for empty content, so the greeting or password prompt
                    // shown in the field is what gets sent.
                    String contentSt = contentEt.getText().toString().trim();
                    String contentHint = contentEt.getHint().toString().trim();
                    contentStr = TextUtils.isEmpty(contentSt) ? contentHint : contentSt;
                    // The value passed is the total shown, as packets_money is: for type 2 the
                    // per-packet amount times the count.
                    send(Double.parseDouble(totalTv.getText().toString()));
                }
            }
        } else if (v.getId() == R.id.code_tv) {
            // Requests a verification code for phoneStr and hands the code button to
            // TimeDownUtil.getTimeMin.
            this.postGetCode();
            TimeDownUtil.getTimeMin(codeTv);
        } else if (v.getId() == R.id.ll_red_type_layout) {
            showReleaseDialog();
        } else if (v.getId() == R.id.sure_pwd_btn) {
            // Submit button of the set-password form: the code and both password fields must be
            // filled, the password at least six characters long, and both entries equal, before
            // postSetPsw runs.
            String codeStr = codeEt.getText().toString().trim();
            String pwdSt = pwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(codeStr)) {
                this.showToast("请输入手机验证码！");
            } else if (TextUtils.isEmpty(pwdSt)) {
                this.showToast("请输入密码！");
            } else if (TextUtils.isEmpty(pwdAgainEt.getText().toString().trim())) {
                this.showToast("请再次输入密码！");
            } else if (pwdEt.getText().toString().trim().length() < 6) {
                this.showToast("密码必须是6位数字！");
            } else if (!pwdEt.getText().toString().trim().equals(pwdAgainEt.getText().toString().trim())) {
                this.showToast("两次输入密码不一致，请重新输入！");
            } else {
                this.postSetPsw(codeStr, pwdSt);
            }
        }
    }

    /**
     * Shows a bottom sheet with the three packet types; picking one sets packetsType, updates both
     * type labels, clears the content so the new hint applies, and recomputes the total for the
     * new type.
     */
    private void showReleaseDialog() {
        if (releaseDialog == null) {
            releaseDialog = new Dialog(this, R.style.dialog_default_style);
            View view = View.inflate(this, R.layout.dialog_choose_red_type, null);
            view.findViewById(R.id.btn_random_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvCurrentRedType.setText(String.format(getString(R.string.current_red_envelop_type), "拼手气红包"));
                    tvRedType.setText("拼手气红包");
                    packetsType = 1;
                    releaseDialog.dismiss();
                    contentEt.setText("");
                    contentEt.setHint("恭喜发财，大吉大利");
                    // Switching back to a random packet makes the total equal the amount again,
                    // for example from "10.0" back to "2.5".
                    if (!isEditEmpty(moneyEt)) {
                        totalTv.setText(Double.parseDouble(moneyEt.getText().toString()) + "");
                    }
                }
            });
            view.findViewById(R.id.btn_normal_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvCurrentRedType.setText(String.format(getString(R.string.current_red_envelop_type), "普通红包"));
                    tvRedType.setText("普通红包");
                    packetsType = 2;
                    releaseDialog.dismiss();
                    contentEt.setText("");
                    contentEt.setHint("恭喜发财，大吉大利");
                    // Switching to equal shares multiplies amount and count; with no count yet the
                    // factor is 1, so amount "3" shows "3.0".
                    if (!isEditEmpty(numberEt) && !isEditEmpty(moneyEt)) {
                        totalTv.setText(mul(Double.parseDouble(numberEt.getText().toString()), Double.parseDouble(moneyEt.getText().toString())) + "");
                    } else if (!isEditEmpty(moneyEt)) {
                        totalTv.setText(mul(Double.parseDouble(moneyEt.getText().toString()), 1) + "");
                    }
                }
            });
            view.findViewById(R.id.btn_rule_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvCurrentRedType.setText(String.format(getString(R.string.current_red_envelop_type), "口令红包"));
                    tvRedType.setText("口令红包");
                    packetsType = 3;
                    releaseDialog.dismiss();
                    contentEt.setText("");
                    contentEt.setHint("请输入红包口令");
                    // A password packet uses the typed text as its password, so the hint changes
                    // to a password prompt and the total is just the amount.
                    if (!isEditEmpty(moneyEt)) {
                        totalTv.setText(Double.parseDouble(moneyEt.getText().toString()) + "");
                    }
                }
            });
            // Sizes the dialog window to full width and its content height, anchored to the bottom
            // of the screen.
            releaseDialog.setContentView(view);
            Window dialogWindow = releaseDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
            releaseDialog.setCanceledOnTouchOutside(true);
        }
        releaseDialog.show();
    }

    /**
     * Checks the raw text with no trimming, so a field holding only spaces counts as filled.
     */
    private Boolean isEditEmpty(EditText editText) {
        if (editText.getText().toString().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets a new pay password using the verification code and the phone number loaded by
     * postHasSetPassword; success closes the set-password dialog, and the user must then start the
     * payment again.
     */
    private void postSetPsw(final String codeStr, final String pwdSt) {
        JSONObject objData = new JSONObject();
        objData.put("user_id", user_id);
        objData.put("user_phone", phoneStr);
        objData.put("code", codeStr);
        objData.put("pay_paw_new", pwdSt);

        // Each request makes a fresh random key, sends it in the AuthorizationToken header, and
        // decrypts the reply with that same key plus a constant suffix, so the key must stay in
        // scope for the callback.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(updateUserPayPawUrl)
                .tag(this)
                .upJson(String.valueOf(objData))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            //解密数据
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                            //Gson解析
                            BaseBean baseBean = GsonUtils.fromJson(decrypt, BaseBean.class);
                            // A failed code shows the server's message and leaves the form open
                            // for another try; a reply that fails to decrypt or parse is only
                            // printed to the log.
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

    /**
     * Asks the server to send a verification code to phoneStr; only a failure code gives feedback,
     * as a toast of the server's message.
     */
    private void postGetCode() {
        JSONObject objData = new JSONObject();
        objData.put("user_phone", phoneStr);

        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getCodeUrl)
                .tag(this)
                .upJson(String.valueOf(objData))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            //解密数据
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                            //Gson解析
                            GetCodeBean getCodeBean = GsonUtils.fromJson(decrypt, GetCodeBean.class);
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
     * Called by the password input view as digits are entered; only the sixth digit triggers the
     * server request, so shorter input does nothing.
     */
    @Override
    public void setPasswordChanged(int size, final String password) {

        if (size == 6) {
            String contentSt = contentEt.getText().toString().trim();
            String contentHint = contentEt.getHint().toString().trim();
            contentStr = TextUtils.isEmpty(contentSt) ? contentHint : contentSt;


            // The body carries the type, the group as join target, the count and the total as
            // shown; packets_join_type is always "1" here.
            JSONObject objData = new JSONObject();
            objData.put("user_id", user_id);
            objData.put("packets_type", packetsType);
            objData.put("packets_join_type", "1");
            objData.put("packets_join_id", account);

            // An appointed receiver gets exactly one packet whatever the count field holds.
            if (!selectAccount.isEmpty()) {
                objData.put("packets_appoint_id", selectAccount);
                objData.put("packets_num", "1");
            } else {
                objData.put("packets_num", numberEt.getText().toString());
            }
            objData.put("packets_money", totalTv.getText().toString());

            // The per-packet amount is sent only for equal shares; other types send 0 and leave
            // the split to the server.
            if (packetsType == 2) {
                objData.put("packets_one_money", moneyEt.getText().toString());
            } else {
                objData.put("packets_one_money", 0);
            }
            objData.put("packets_msg", contentStr);
            objData.put("user_pay_paw", password);

            final String randomKey = UtilAES.getRandomKey();
            OkGo.<String>post(addRedPacketUrl)
                    .tag(this)
                    .upJson(String.valueOf(objData))
                    .headers("AuthorizationToken", randomKey)
                    .headers("Access-Request-With-T", UserPreferences.getuserToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                //解密数据
                                String decrypt = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                                //Gson解析
                                SendRedPacketBean baseBean = GsonUtils.fromJson(decrypt, SendRedPacketBean.class);
                                // On success the result Intent carries the server's packet id, the
                                // greeting, a title made from the sender's name, the avatar looked
                                // up for account, and the sender's nickname, then the screen
                                // closes with RESULT_OK.
                                if (CommonUtil.isOk(baseBean.getCode())) {
                                    Intent data = new Intent();
                                    // 拼装返回数据
                                    data.putExtra("envelopesID", baseBean.getData().getPackets_id());
                                    //红包上的文字，写在内容里面的
                                    data.putExtra("envelopeMessage", contentStr);
                                    //红包名称，在大红包上显示
                                    String sessionAvatar = NimUIKit.getUserInfoProvider().getUserInfo(account) != null ? NimUIKit.getUserInfoProvider().getUserInfo(account).getAvatar() : "";
                                    String sessionNickName = UserInfoHelper.getUserName(DemoCache.getAccount());
                                    data.putExtra("envelopeName", sessionNickName + "的红包");
                                    data.putExtra("avatarUrl", sessionAvatar);
                                    //发送人name
                                    data.putExtra("nickName", sessionNickName);
                                    data.putExtra("subTitle", "SubTitle");
                                    //隐藏软键盘
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    setResult(RESULT_OK, data);
                                    //返回
                                    finish();
                                } else {
                                    // Any failure code, such as a wrong password, shows the
                                    // server's message in a ForgetPasswordDialog that is built
                                    // once and reused.
                                    if (forgetPasswordDialog == null) {
                                        forgetPasswordDialog = new ForgetPasswordDialog(context);
                                        forgetPasswordDialog.setOnButtonClickListener(new ForgetPasswordDialog.OnButtonClickListener() {
                                            @Override
                                            public void onOk(Boolean isForgetPsw) {
                                                // The flag passed on is the opposite of the dialog's
                                                // argument: true from the dialog sends false to
                                                // postHasSetPassword, and false sends true, which
                                                // opens the set-password form.
                                                if (isForgetPsw) {
                                                    mIsForgetPsw = false;
                                                } else {
                                                    mIsForgetPsw = true;
                                                }
                                                postHasSetPassword(mIsForgetPsw);
                                            }
                                        });
                                    }
                                    // The title is set after show, so each failure shows its own
                                    // message in the reused dialog.
                                    forgetPasswordDialog.show();
                                    forgetPasswordDialog.setDialog_title(baseBean.getInfo());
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

            // The password dialog is closed as soon as the request is queued, before any reply, so
            // a failure reopens input only through the forget dialog.
            pwdDialog.dismiss();

            Log.e("getUserInSuccess:", user_id + "," + moneyEt.getText().toString() + "," + account + "," + contentStr);
        }
    }


    /**
     * Builds the payment parameters from the checked input and hands them to RedPacketPayModel;
     * only its success callback finishes the screen, while a failure just shows its message.
     */
    private void send(double money) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("targetId", account);
        // Password packets (type 3) are sent as GROUP_NORMAL, because only type 1 maps to
        // GROUP_LUCK.
        param.put("packetType", packetsType == 1 ? "GROUP_LUCK" : "GROUP_NORMAL");
        // The amount is sent as whole cents, rounded to the nearest, so 5 becomes "500" and 0.29
        // becomes "29".
        param.put("amount", String.valueOf(Math.round(money * 100)));//分
        param.put("remark", contentStr);
        // When a receiver is appointed the count is fixed at "1" and the receiver goes with it;
        // otherwise the count text is sent unchanged.
        if (!selectAccount.isEmpty()) {
            param.put("packets_appoint_id", selectAccount);
            param.put("packetCount", "1");
        } else {
            param.put("packetCount", numberEt.getText().toString());
        }
        RedPacketPayModel redPacketModel = new RedPacketPayModel(this);
        redPacketModel.sure(param, new RedPacketPayModel.Callback() {

            @Override
            public void fail(String message) {
                Toast.makeText(SendGroupRedActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(String id) {
                sendSucess(id);
            }
        });
    }

    /**
     * Builds the same result fields as the server-side path, but with the id given by the payment
     * model, then hides the keyboard and returns RESULT_OK.
     */
    private void sendSucess(String id) {
        Intent data = new Intent();
        // 拼装返回数据
        data.putExtra("envelopesID", id);
        //红包上的文字，写在内容里面的
        data.putExtra("envelopeMessage", contentStr);
        //红包名称，在大红包上显示
        String sessionAvatar = NimUIKit.getUserInfoProvider().getUserInfo(account) != null ? NimUIKit.getUserInfoProvider().getUserInfo(account).getAvatar() : "";
        String sessionNickName = UserInfoHelper.getUserName(DemoCache.getAccount());
        data.putExtra("envelopeName", sessionNickName + "的红包");
        data.putExtra("avatarUrl", sessionAvatar);
        //发送人name
        data.putExtra("nickName", sessionNickName);
        data.putExtra("subTitle", "SubTitle");
        //隐藏软键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        setResult(RESULT_OK, data);
        //返回
        finish();
    }


    /**
     * Loads the user's record to check the balance and whether a pay password exists, then shows
     * either the set-password form or the password dialog that leads back to setPasswordChanged.
     */
    private void postHasSetPassword(final Boolean isForgetPsw) {
        JSONObject objData = new JSONObject();
        objData.put("user_id", user_id);

        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(objData))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            //解密数据
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                            //Gson解析
                            PersenUserInfoBean persenUserInfoBean = GsonUtils.fromJson(decrypt, PersenUserInfoBean.class);
                            // A non-success code ends here with no message; only a successful
                            // reply opens a dialog.
                            if (CommonUtil.isOk(persenUserInfoBean.getCode())) {
                                PersenUserInfoBean.DataBean data = persenUserInfoBean.getData();
                                // Compares the balance with the shown total, so a balance of
                                // "8.00" against a total of "10.0" stops with the
                                // insufficient-balance toast.
                                if (Double.parseDouble(data.getUser_money()) < Double.parseDouble(totalTv.getText().toString())) {
                                    ToastHelper.showToast(SendGroupRedActivity.this, "您的余额不足！");
                                } else {
                                    user_pay_paw = data.getUser_pay_paw();

                                    // A null or empty password, or the forget flag, opens the
                                    // set-password form.
                                    if (user_pay_paw == null || TextUtils.isEmpty(user_pay_paw) || isForgetPsw) {
                                        // The flag is cleared once the form opens, so a later
                                        // request shows the form only if it is set again.
                                        mIsForgetPsw = false;
                                        //初始化验证码界面
                                        LayoutInflater inflater = LayoutInflater.from(context);
                                        // The form's views are inflated again on every call and
                                        // replace the fields onClick reads, so onClick always
                                        // works on the latest form.
                                        View view = inflater.inflate(R.layout.pay_pop_window, null);
                                        phonetTv = view.findViewById(R.id.phone_tv);
                                        codeEt = view.findViewById(R.id.code_et);
                                        codeTv = view.findViewById(R.id.code_tv);
                                        pwdEt = view.findViewById(R.id.pwd_et);
                                        pwdAgainEt = view.findViewById(R.id.pwd_again_et);
                                        surePwdBtn = view.findViewById(R.id.sure_pwd_btn);
                                        //初始化
                                        phoneStr = data.getUser_phone();
                                        phonetTv.setText("手机号码：" + phoneStr);
                                        // Both buttons route to this activity's onClick, which
                                        // handles them by view id.
                                        codeTv.setOnClickListener(SendGroupRedActivity.this);
                                        surePwdBtn.setOnClickListener(SendGroupRedActivity.this);

                                        // setPwdlog must be assigned here before postSetPsw can
                                        // dismiss it on success.
                                        setPwdlog = new AlertDialog.Builder(context).create();
                                        setPwdlog.setView(view);
                                        setPwdlog.show();
                                    } else {
                                        //初始化输入交易密码支付界面
                                        LayoutInflater inflater = LayoutInflater.from(context);
                                        // Password dialog: shows the total with a currency sign
                                        // and gives focus to the six-digit input, whose listener
                                        // is this activity.
                                        View view = inflater.inflate(R.layout.pwd_item, null);
                                        view.findViewById(R.id.back_bar).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pwdDialog.dismiss();
                                            }
                                        });
                                        TextView moneyTv = view.findViewById(R.id.money_tv);
                                        moneyTv.setText("¥ " + totalTv.getText().toString());
                                        inputView = view.findViewById(R.id.password_view);
                                        inputView.setOnPasswordChangedListener(SendGroupRedActivity.this);
                                        inputView.setFocusable(true);
                                        inputView.setFocusableInTouchMode(true);
                                        inputView.requestFocus();
                                        //开启软键盘
                                        Timer timer = new Timer();
                                        // The keyboard toggle is delayed 100 ms, so it runs after
                                        // the dialog below has been shown.
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                            }
                                        }, 100);
                                        // pwdDialog is replaced on every call, and both the back
                                        // bar and setPasswordChanged dismiss whichever one was
                                        // shown last.
                                        pwdDialog = new AlertDialog.Builder(context).create();
                                        pwdDialog.setView(view);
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
     * Handles the receiver picker's answer; a cancelled or failed result leaves the current
     * receiver and layout unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CONTACT_SELECT) { // 领取人选择
            data.getStringArrayListExtra("RESULT_DATA");
            // The picker returns one account in select_sb; an empty value means the packet is
            // shared again among members.
            selectAccount = data.getStringExtra("select_sb");
            String name = "选取领取人";
            if (selectAccount.isEmpty()) {
                titleBar.setText("红包");
                llRedNum.setVisibility(View.VISIBLE);
                tvTeamMemberNum.setVisibility(View.VISIBLE);
            } else {
                // An account with no known user info is dropped and the screen goes back to shared
                // mode, so a receiver is kept only when a name can be shown.
                if (NimUIKit.getUserInfoProvider().getUserInfo(selectAccount) == null) {
                    titleBar.setText("红包");
                    selectAccount = "";
                    llRedNum.setVisibility(View.VISIBLE);
                    tvTeamMemberNum.setVisibility(View.VISIBLE);
                } else {
                    name = NimUIKit.getUserInfoProvider().getUserInfo(selectAccount).getName();
                    titleBar.setText("领取人：");
                    // With a receiver chosen the count row and member count are hidden, because
                    // both send paths fix the count at one.
                    llRedNum.setVisibility(View.GONE);
                    tvTeamMemberNum.setVisibility(View.GONE);
                }
            }
            // Shows the receiver's name, or the default pick-receiver label when the packet is
            // shared.
            everyoneTv.setText(name);
        }
    }

}
