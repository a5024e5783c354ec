/*
 * Verifies the user's phone by SMS code as the first step of resetting a forgotten payment
 * password. The phone arrives in the "data" extra, appears in the description text and is sent
 * with each request. Typing into the code field enables the next button; a tap posts the code for
 * verification and, on success, opens ChangePayPswActivity and closes this screen. Each request
 * carries a fresh random key in a header, and its reply is decrypted with that key plus a fixed
 * suffix.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.utils.TimeDownUtil;

public class GetCodeForgetPayPswActivity extends BaseActivity {

    private EditText mCodeEdit;
    private Button mBtnNext;
    private TextView btnGetCode;
    /**
     * Reflects whether the code field is non-empty; updateButtonBg sets it and the next-button
     * listener checks it.
     */
    private Boolean canNext = false;
    private String sendCodeUrl;
    private String getVerifyPhoneUrl;

    public static void start(Context context, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, GetCodeForgetPayPswActivity.class);
        // setFlags replaces any flags already on the intent instead of adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("data", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_code_forget_pay_psw_activity);
        sendCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        getVerifyPhoneUrl = String.format(getString(R.string.base_url), getString(R.string.get_verify_phone));
        mBtnNext = findViewById(R.id.btn_next);
        TextView tvDescripe = findViewById(R.id.tv_descripe);
        // The description string has a placeholder filled with the phone number from the extra.
        tvDescripe.setText(String.format(getString(R.string.change_pay_psw_descripe), getIntent().getStringExtra("data")));
        LinearLayout phoneLayout = findViewById(R.id.phone_layout);
        TextView itemTitle = phoneLayout.findViewById(R.id.item_title);
        mCodeEdit = phoneLayout.findViewById(R.id.item_detail);
        btnGetCode = phoneLayout.findViewById(R.id.get_code);
        itemTitle.setText("验证码");
        mCodeEdit.setHint("请填写验证码");

        editWatch();
        // The get-code listener is attached only after 600 ms, so earlier taps on it have no
        // effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnGetCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCode();
                    }
                });
            }
        }, 600);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext) {
                    // Blocks repeat taps while the verification is pending; the failure and error
                    // callbacks make it tappable again.
                    mBtnNext.setClickable(false);
                    getCodeIsRight();
                } else {
                    ToastHelper.showToast(context, "请完善信息");
                }
            }
        });
    }

    private void editWatch() {
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateButtonBg() {
        // Zero length gives the grey background and blocks the next step; any text, whitespace
        // included, enables it.
        if (isEditEmpty(mCodeEdit)) {
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    /**
     * True only for zero length, so a field holding just spaces counts as filled.
     */
    private Boolean isEditEmpty(EditText edit) {
        if (edit.getText().toString().isEmpty())
            return true;
        return false;
    }

    //获取验证码
    private void getCode() {
        JSONObject object = new JSONObject();
        object.put("user_phone", getIntent().getStringExtra("data"));
        // The key is created per request and captured by this callback, which needs it, plus a
        // fixed suffix, to decrypt the reply.
        String randomKey = UtilAES.getRandomKey();
        // This request sends only the AuthorizationToken header, without the user-token header
        // that the verification request adds.
        OkGo.<String>post(sendCodeUrl).tag(this)
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String msg = UtilAES.decrypt128(response.body(), randomKey + "REPLACE_WITH_KEY");
                            GetCodeBean getCodeBean = GsonUtils.fromJson(msg, GetCodeBean.class);
                            // Only a failure code is reported to the user; success shows no
                            // message.
                            if (!CommonUtil.isOk(getCodeBean.getCode())) {
                                ToastHelper.showToast(context, getCodeBean.getInfo());
                            }
                        } catch (Exception e) {
                            // Decryption or parsing failures are only printed, with no message to
                            // the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
        // Runs right after the request is queued, before any reply and whatever its outcome.
        TimeDownUtil.getTimeMin(btnGetCode);
    }

    /**
     * Posts user id, entered code and phone to the verification endpoint; only a success code
     * moves on to the payment password screen.
     */
    private void getCodeIsRight() {
        JSONObject object = new JSONObject();
        object.put("user_id", DemoCache.getAccount());
        object.put("code", mCodeEdit.getText().toString());
        object.put("user_phone", getIntent().getStringExtra("data"));
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getVerifyPhoneUrl).tag(this)
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String msg = UtilAES.decrypt128(response.body(), randomKey + "REPLACE_WITH_KEY");
                            Log.e("LoginByCodeActivity", msg);
                            CommonBean bean = GsonUtils.fromJson(msg, CommonBean.class);
                            if (CommonUtil.isOk(bean.getCode())) {
                                // Only the flag true is passed on; the phone and code are not
                                // handed to the next screen.
                                ChangePayPswActivity.start(context, true);
                                finish();
                            } else {
                                ToastHelper.showToast(context, bean.getInfo());
                                // Shows the server's reason and makes the button tappable again so
                                // the user can retry.
                                mBtnNext.setClickable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                        // A network error also releases the button, so the user can send the code
                        // again.
                        mBtnNext.setClickable(true);
                    }
                });
    }
}
