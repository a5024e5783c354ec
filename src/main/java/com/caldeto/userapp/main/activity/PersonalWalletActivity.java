/*
 * Shows the user's wallet screen. On creation it styles the status bar, binds the header and the
 * five menu rows, and shows a notice dialog that cannot be cancelled. Each onResume posts the
 * account id to the user endpoint, and the reply fills the balance label. The same reply stores
 * the balance, payment-password and phone fields that onClick reads later. Tapping withdraw first
 * posts to the bank-card endpoint and opens the withdrawal screen only when at least one card
 * comes back, passing the balance from the last successful user fetch.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.util.sys.StatusBarUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.BankListBean;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PersonalWalletActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Full request URLs, built in initView by formatting base_url with an endpoint path. Both stay
     * null until initView runs, so the network calls rely on onCreate having run first.
     */
    private String getUserUrl;
    private String getUserMyBankUrl;
    private TextView tvMoney;
    private TextView tvName;
    private HeadImageView mRvHeadImageMine;
    private LinearLayout myBankCardLayout;
    private LinearLayout budgetDetailLayout;
    private LinearLayout changePswLayout;
    private LinearLayout forgetPswLayout;
    private LinearLayout walletSecurityLayout;
    private TextView mBankCardTitle;
    private TextView mBudgetDetailTitle;
    private TextView mChangePswTitle;
    private TextView mForgetPswTitle;
    private TextView mWalletSecurityTitle;
    /**
     * Balance text from the last successful user fetch. It stays null until then and is passed
     * as-is to the withdrawal screen.
     */
    private String balance;
    /**
     * Both are filled by the user fetch and stay empty strings until it succeeds; onClick reads an
     * empty value as no phone or no payment password.
     */
    private String user_phone = "";
    private String user_pay_paw = "";
    /**
     * Opens this screen; initView shows the name extra as the user's display name.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalWalletActivity.class);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    /**
     * The Handler is bound to the thread that constructs the activity, normally the main thread.
     * The executor posts each biometric callback through it, so the toasts run on the UI thread.
     */
    private  Handler handler = new Handler();
    private Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private TextView mBankCardTitle1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar color needs API 21. The translucent flag is cleared and system
        // bar background drawing is enabled so that the set color shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_ededee));
        }
        Window window = getWindow();
        if (window != null) {
            // Removes the window's default background so only the layout's own background is
            // drawn.
            window.setBackgroundDrawable(null);
        }
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.person_wallet_activity);
        initView();
        // The notice is shown on each creation rather than on resume, so returning from a child
        // screen does not show it again.
        showDialog();
    }
    /**
     * 显示对话框
     */
    private void showDialog(){
        String msg = "尊敬的用户:\n"+"为了提现效率更高,零钱功能已升级,升级后提现秒到账,请使用他信零钱进行充值!\n旧钱包不再支持充值,转账,发红包,仅可以申请提现!\n需要使用零钱功能请使用他信零钱,提现费率更低哦!";
        CommonToastDialog dialog = new CommonToastDialog(context,msg);
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Builds and runs a biometric prompt without a crypto object; its callbacks reach the UI
     * thread through the handler-backed executor. Errors and failed attempts each show a toast. On
     * success the result's crypto object is read, and it is null because authenticate was called
     * without one.
     */
    private void showBiometricPrompt() {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for my app")
                .setSubtitle("Log in using your biometric credential")
                .setNegativeButtonText("Cancel")
                .setConfirmationRequired(false)
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(PersonalWalletActivity.this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(getApplicationContext(),
                                "Authentication error: " + errString, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                BiometricPrompt.CryptoObject authenticatedCryptoObject =
                        result.getCryptoObject();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication failed",
                                Toast.LENGTH_SHORT)
                        .show();
            }
        });
        biometricPrompt.authenticate(promptInfo);
    }
    public void initView(){
        // The endpoint path string fills the format placeholder in base_url to form each full URL.
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        getUserMyBankUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_my_bank_url));
        mRvHeadImageMine = findViewById(R.id.rv_headImage_mine);
        tvName = findViewById(R.id.tv_name);
        tvMoney = findViewById(R.id.tv_money);
        // The avatar loads for the logged-in account from DemoCache, while the name comes from the
        // intent extra.
        mRvHeadImageMine.loadBuddyAvatar(DemoCache.getAccount());
        tvName.setText(getIntent().getStringExtra("name"));
        myBankCardLayout = findViewById(R.id.my_bank_card_layout);
        budgetDetailLayout = findViewById(R.id.budget_detail_layout);
        changePswLayout = findViewById(R.id.change_psw_layout);
        forgetPswLayout = findViewById(R.id.forget_psw_layout);
        walletSecurityLayout = findViewById(R.id.waller_security_layout);
        myBankCardLayout.setOnClickListener(this);
        budgetDetailLayout.setOnClickListener(this);
        changePswLayout.setOnClickListener(this);
        forgetPswLayout.setOnClickListener(this);
        walletSecurityLayout.setOnClickListener(this);
        findViewById(R.id.btn_withdrawals).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);

        // Every row layout contains a view with the same item_title id. Each lookup is scoped to
        // its own row so it gets that row's title.
        mBankCardTitle = myBankCardLayout.findViewById(R.id.item_title);
        mBudgetDetailTitle = budgetDetailLayout.findViewById(R.id.item_title);
        mChangePswTitle = changePswLayout.findViewById(R.id.item_title);
        mForgetPswTitle = forgetPswLayout.findViewById(R.id.item_title);
        mWalletSecurityTitle = walletSecurityLayout.findViewById(R.id.item_title);

        mBankCardTitle.setText("我的银行卡");
        mBankCardTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wallet_bank,0,0,0);//根据这些方法传入的图片的id直接设置Drawable的边界
        mBudgetDetailTitle.setText("余额收支明细");
        mBudgetDetailTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wallet_budget_detail,0,0,0);//根据这些方法传入的图片的id直接设置Drawable的边界
        mChangePswTitle.setText("修改支付密码");
        mChangePswTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wallet_change_psw,0,0,0);//根据这些方法传入的图片的id直接设置Drawable的边界
        mForgetPswTitle.setText("忘记支付密码");
        mForgetPswTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wallet_forget_psw,0,0,0);//根据这些方法传入的图片的id直接设置Drawable的边界
        mWalletSecurityTitle.setText("安全保障");
        mWalletSecurityTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wallet_security,0,0,0);//根据这些方法传入的图片的id直接设置Drawable的边界

    }

    /**
     * Checks for bound cards before a withdrawal. It posts the account id as JSON with the token
     * header. A reply with a non-empty card list opens WithdrawalsActivity with the current
     * balance field. An empty list shows a bind-card toast. A parse failure, including a null data
     * list that makes addAll throw, is caught and only printed.
     */
    private void postBankFromWeb() {
        JSONObject userMap = new JSONObject();
        userMap.put("user_id",DemoCache.getAccount());
        PostRequest<String> request = OkGo.<String>post(getUserMyBankUrl)
                .tag(this)
                .upJson(String.valueOf(userMap))
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    List<BankListBean.DataBean> mList = new ArrayList<>();
                    BankListBean bankListBean = GsonUtils.fromJson(response.body(), BankListBean.class);
                    mList.clear();
                    mList.addAll(bankListBean.getData());
                    if (mList.size() > 0) {
                        WithdrawalsActivity.start(context, balance);
                    } else {
                        ToastHelper.showToast(context, "您还未绑定银行卡，请先绑定银行卡");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network or HTTP failure only shows the net_broken toast; no screen opens.
                super.onError(response);
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the balance, payment password and phone are current after
        // returning from any child screen.
        postBalanceFromWeb();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // The recharge URL is web_host plus a fixed path, with the account id as a query
                // parameter. For example, account 123 gives
                // host/web/jump/page/recharge?user_id=123.
                MineWebViewRechargeActivity.start(context, getString(R.string.web_host) + "/web/jump/page/recharge"+"?user_id="+DemoCache.getAccount(), "充值");
                break;
            case R.id.btn_withdrawals:
                // Withdraw does not open the withdrawal screen directly; it waits for the
                // bank-card check in postBankFromWeb.
                postBankFromWeb();
                break;
            case R.id.my_bank_card_layout:
                BankListActivity.start(context);
                break;
            case R.id.budget_detail_layout:
                PersonBudgetListActivity.start(this);
                break;
            case R.id.change_psw_layout:
                // With no payment password stored, the user gets a toast and is sent to
                // ForgetPayPswActivity instead of the change screen.
                if (null == user_pay_paw || user_pay_paw.isEmpty()) {
                    ToastHelper.showToast(context, "您还未设置支付密码");
                    ForgetPayPswActivity.start(context);
                } else {
                    ChangePayPswActivity.start(context);
                }
                break;
            case R.id.forget_psw_layout:
                // If no phone has been stored, for example before the user fetch succeeds, the tap
                // does nothing, because the code screen is started with the number.
                if (null != user_phone && !user_phone.isEmpty()) {
                    GetCodeForgetPayPswActivity.start(context, user_phone);
                }
                break;
            case R.id.waller_security_layout:
                SecurityActivity.start(context);
                break;
        }
    }

    /**
     * Fetches user info by posting {"user_id": account} with the token header. When
     * CommonUtil.isOk accepts the code, it shows the balance, or the mask ***** in privacy mode.
     * It then caches the balance in preferences and in the balance field, and stores the payment
     * password and phone for onClick. Any other code leaves all state unchanged.
     */
    private void postBalanceFromWeb() {
        JSONObject userMap = new JSONObject();
        userMap.put("user_id",DemoCache.getAccount());
        UtilAES.getRandomKey();
        PostRequest<String> request = OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(userMap))
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    PersenUserInfoBean persenUserInfoBean = GsonUtils.fromJson(response.body(), PersenUserInfoBean.class);
                    if (CommonUtil.isOk(persenUserInfoBean.getCode())) {
                        PersenUserInfoBean.DataBean mUserInfo = persenUserInfoBean.getData();
                            // Privacy mode only masks the label; the real amount is still cached
                            // and kept in balance for the withdrawal.
                            if(UserPreferences.getKeyIsPrivacy()) {
                                tvMoney.setText("*****");
                            }else{
                                tvMoney.setText("" + mUserInfo.getUser_money());
                            }
                            // This cached copy is what onError shows when a later fetch fails.
                            UserPreferences.setKeyMoney("" + mUserInfo.getUser_money());
                            balance = "" + mUserInfo.getUser_money();
                        user_pay_paw = mUserInfo.getUser_pay_paw();
                        user_phone = mUserInfo.getUser_phone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                // On failure the label falls back to the last cached balance, or to 0.0 when none
                // has been stored.
                if (UserPreferences.getKeyMoney() != null) {
                    tvMoney.setText(UserPreferences.getKeyMoney());
                } else {
                    // The expression "" + 0.0 renders as the text 0.0.
                    tvMoney.setText("" + 0.0);
                }
            }
        });
    }

}
