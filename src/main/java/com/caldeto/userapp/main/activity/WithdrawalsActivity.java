/*
 * Runs a cash withdrawal. The balance arrives as an intent extra and the user's bank cards are
 * fetched at start; the user then types an amount and picks a card. updateButtonBg runs on every
 * amount edit and card pick and keeps canNext and the button look in step with whether both are
 * set. Commit checks the amount against the balance, then shows a dialog with the service fee and
 * a password field. Once six digits are typed, setPasswordChanged sends the withdrawal for the
 * card at defaultPosition, and the activity finishes on a success code. The fetch, the card dialog
 * and the submit all share bankListItemBeans, defaultPosition and defaultName.
 */
package com.caldeto.userapp.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.caldeto.nim.uikit.business.team.ui.MoneyValueFilter;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.BankListBean;
import com.caldeto.userapp.bean.BankListItemBean;
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.helper.CommonUtils;
import com.caldeto.userapp.main.view.WithdrawalsSelectDialog;
import com.caldeto.userapp.session.ui.PasswordInputView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 *  提现
 */
public class WithdrawalsActivity extends BaseActivity implements PasswordInputView.onPasswordChangedListener {

    private long mExitTime;


    private Button mCommitBtn;
    private AlertDialog pwdDialog;
    private TextView mTvBankName;
    private TextView mTvWithdrawalsAble;  //可提现金额
    private TextView tv_service_charge;
    private EditText mEditMoney;
    /**
     * Set only by updateButtonBg; the commit handler opens the password dialog only while this is
     * true.
     */
    private Boolean canNext = false;
    /**
     * Balance text from the "data" extra. It is shown on screen and also parsed as a double to cap
     * the amount, so it must be numeric.
     */
    private String totalMoney;
    /**
     * Display name of the chosen card. Empty means no card is chosen, which keeps the commit
     * button disabled.
     */
    private String defaultName = "";
    /**
     * Index into bankListItemBeans whose mybank_id is sent on submit, so it must point at an
     * existing entry by the time the password is completed.
     */
    private int defaultPosition = 0; //选中下标

    private PasswordInputView inputView;
    private String getUserMyBankUrl;
    private String addCashUrl;
    private List<BankListItemBean> bankListItemBeans;  //银行列表

    /**
     * The balance travels as a string under "data", which onCreate reads back.
     */
    public static void start(Context context, String balance) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawalsActivity.class);
        intent.putExtra("data", balance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);

        //init
        getUserMyBankUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_my_bank_url));
        addCashUrl = String.format(getString(R.string.base_url), getString(R.string.add_cash_url));
        mTvBankName = findViewById(R.id.tv_bank_name);
        mEditMoney = findViewById(R.id.register_sure_pwd);

        mTvWithdrawalsAble = findViewById(R.id.tv_withdrawals_able);   //可提现金额
        mCommitBtn = findViewById(R.id.commit_btn);
        bankListItemBeans = new ArrayList();
        mEditMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});


        //赋值
        totalMoney = getIntent().getStringExtra("data");
        mTvWithdrawalsAble.setText("可提现金额"+  totalMoney);
        findViewById(R.id.btn_all_withdrawals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditMoney.setText(totalMoney);
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - mExitTime < 2000) {
                    return;
                }
                if (isEditEmpty(mEditMoney)) {
                    ToastHelper.showToast(context, "请输入金额");
                    return;
                }
                // The balance check runs before canNext is consulted. For example, with a balance
                // of "100.00", an entry of 150 is rejected here even when a card is chosen.
                double mCashMoney = Double.parseDouble(mEditMoney.getText().toString());
                if (mCashMoney > Double.parseDouble(totalMoney.toString())) {
                    ToastHelper.showToast(WithdrawalsActivity.this, "您的余额不足！");
                    return;
                }

                if (canNext) {

                    CommonUtils.hideSoftInput(context, mEditMoney);
                    View payPwdView = LayoutInflater.from(context).inflate(R.layout.withdraw_pwd_item, null);
                    payPwdView.findViewById(R.id.back_bar).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pwdDialog != null) {
                                pwdDialog.dismiss();
                            }
                        }
                    });
                    TextView moneyTv = payPwdView.findViewById(R.id.money_tv);
                    moneyTv.setText("¥ " + mEditMoney.getText().toString());
                    //计算服务费用

                    tv_service_charge = payPwdView.findViewById(R.id.tv_service_charge);
                    // The fee is 0.8% of the amount with a floor of 1: 50 gives 0.4, raised to 1,
                    // and 500 gives 4. The fee is only displayed and is not part of the withdrawal
                    // request.
                    double service_max = mCashMoney * 0.008;
                    service_max = Math.max(service_max, 1);
                    tv_service_charge.setText("￥"+service_max);
                    inputView = payPwdView.findViewById(R.id.password_view);
                    inputView.setOnPasswordChangedListener(WithdrawalsActivity.this);
                    inputView.setFocusable(true);
                    inputView.setFocusableInTouchMode(true);
                    inputView.requestFocus();
                    // After 100 ms, from a Timer thread, the soft keyboard is toggled so it opens
                    // for the password field once the dialog is showing.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }, 100);
                    // Kept in pwdDialog so that both the back bar and a completed password can
                    // dismiss it.
                    pwdDialog = (new AlertDialog.Builder(context)).create();
                    pwdDialog.setView(payPwdView);
                    pwdDialog.show();
                } else {
                    ToastHelper.showToast(context, "请输入金额");
                }
            }
        });


        findViewById(R.id.btn_select_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        editWatch();
        postDataFromWeb();

    }

    /**
     * 选择银行弹窗
     */
    private void showDialog() {
        // The dialog gets the shared card list and the current name to mark the selection. Picking
        // a card stores its index and name, shows the name, and rechecks the button.
        WithdrawalsSelectDialog bankSelectDialog = new WithdrawalsSelectDialog(context, "选择到账银行卡", bankListItemBeans, defaultName);
        bankSelectDialog.show();
        bankSelectDialog.setOkClickListener(new WithdrawalsSelectDialog.OnOkClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                defaultPosition = position;
                defaultName = name;
                //通知界面更新
                mTvBankName.setText(name);
                updateButtonBg();

            }
        });
    }


    //监听输入事件
    private void editWatch() {
        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-evaluates whether commit is allowed.
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //更新提交按钮状态
    private void updateButtonBg() {
        // The button is disabled while the amount is empty, no card is chosen, or the amount is
        // zero or less. So "0" with a card chosen stays grey, while "12.5" turns it on. The empty
        // check comes first so parseDouble never sees an empty string.
        if (isEditEmpty(mEditMoney) || defaultName.isEmpty() ||
                (Double.parseDouble(mEditMoney.getText().toString()) <= 0)) {
            mCommitBtn.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mCommitBtn.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    //判断是否空
    private Boolean isEditEmpty(EditText v) {
        if (v.getText().toString().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Fetches the user's cards, sending the account id as JSON and the user token in the
     * Access-Request-With-T header.
     */
    private void postDataFromWeb() {

        JSONObject personal_json = new JSONObject();
        personal_json.put("user_id", DemoCache.getAccount());
        PostRequest postRequest = OkGo.post(getUserMyBankUrl)
                .tag(this)             //用来取消网络请求
                .upJson(String.valueOf(personal_json))
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    BankListBean bankListBean = GsonUtils.fromJson(response.body(), BankListBean.class);
                    // The list is cleared before refilling so a repeated fetch does not duplicate
                    // cards. The selection dialog reads this same list object.
                    bankListItemBeans.clear();
                    for (int i = 0; i < bankListBean.getData().size(); i++) {
                        BankListItemBean bankListItemBean = bankListBean.getData().get(i);
                        String code = bankListItemBean.getMybank_code();
                        // Each name gets the last four digits of its card number, so a code ending
                        // in 7890 turns "name" into "name(7890)". A code shorter than four
                        // characters throws, and the catch below stops processing the remaining
                        // cards.
                        String lastCode = code.substring(code.length() - 4, code.length());
                        bankListItemBean.setMybank_name(bankListItemBean.getMybank_name() + "(" + lastCode + ")");
                        bankListItemBeans.add(bankListItemBean);
                        // Any card whose default_bank is non-null becomes the selection. If
                        // several cards have one, the last of them wins.
                        if (bankListItemBean.getDefault_bank() != null) {
                            defaultPosition = i;
                            defaultName = bankListItemBean.getMybank_name();
                            mTvBankName.setText(bankListItemBean.getMybank_name());
                        }

                    }

                    // 只有一张卡时默认选中
                    if (bankListItemBeans.size() == 1) {
                        defaultPosition = 0;
                        defaultName = bankListItemBeans.get(0).getMybank_name();
                        mTvBankName.setText(bankListItemBeans.get(0).getMybank_name());
                    }


                } catch (Exception e) {
                    // Any parse or data error is only printed, and the card list may be left
                    // partly filled.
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
     * Submits the amount as typed, the entered password, and the id of the card at defaultPosition
     * converted to an Integer. The activity finishes only when CommonUtil.isOk accepts the
     * response code. Otherwise the server's info text is shown and the user can try again.
     */
    private void postAddCashToWeb(String password) {
        JSONObject personal_json = new JSONObject();
        personal_json.put("user_id", DemoCache.getAccount());
        personal_json.put("log_num", mEditMoney.getText().toString());
        personal_json.put("user_pay_paw", password);
        personal_json.put("mybank_id", Integer.valueOf(bankListItemBeans.get(defaultPosition).getMybank_id()));
        PostRequest postRequest = OkGo.post(addCashUrl)
                .tag(this)             //用来取消网络请求
                .upJson(String.valueOf(personal_json))
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    CommonBean regBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    if (CommonUtil.isOk(regBean.getCode())) {
                        finish();
                    } else {
                        ToastHelper.showToast(context, regBean.getInfo());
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
     * PasswordInputView reports every change. Only at six characters is the dialog dismissed and
     * the request sent, so each complete entry sends one withdrawal.
     */
    @Override
    public void setPasswordChanged(int length, String password) {
        if (length == 6) {
            if (null != pwdDialog) {
                pwdDialog.dismiss();
            }
            postAddCashToWeb(password);
        }
    }

}
