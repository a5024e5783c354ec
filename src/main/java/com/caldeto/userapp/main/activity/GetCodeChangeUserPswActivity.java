/*
 * Verifies the user's phone by SMS code before either changing the account password or deleting
 * the account, the mode being the boolean passed to start. onCreate builds three endpoint URLs,
 * sets the texts for the chosen mode and links the code field to the next button's state. Every
 * request posts JSON with a fresh random key in a header and decrypts the reply with that key plus
 * a fixed suffix. In password mode a good verification opens ChangeUserPswActivity with the phone
 * and code; in deletion mode it chains a second request, postCancellationToWeb, which logs the
 * user out on success.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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
import com.caldeto.nim.uikit.common.ui.dialog.DialogMaker;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.utils.TimeDownUtil;

public class GetCodeChangeUserPswActivity extends BaseActivity {

    private EditText mCodeEdit;
    private Button mBtnNext;
    private TextView btnGetCode;
    /**
     * Tracks whether the code field holds any text; updateButtonBg sets it on each edit, and the
     * next-button listener reads it before sending anything.
     */
    private Boolean canNext = false;
    private String sendCodeUrl;
    private String getVerifyPhoneUrl;
    /**
     * True when started for account deletion; it picks the screen texts and decides, after
     * verification, whether to delete the account or open the password change.
     */
    private boolean isCancellation;
    private String cancellationUrl;

    /**
     * Extras: "data" is the phone number that every request sends as user_phone, and "type"
     * selects deletion (true) or password change (false).
     */
    public static void start(Context context, String phone, boolean logout) {
        Intent intent = new Intent();
        intent.setClass(context, GetCodeChangeUserPswActivity.class);
        intent.putExtra("data", phone);
        intent.putExtra("type", logout);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_code_change_user_psw_activity);
        // base_url is a format string whose placeholder is filled with each endpoint path, giving
        // the three full URLs used below.
        sendCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        getVerifyPhoneUrl = String.format(getString(R.string.base_url), getString(R.string.get_verify_phone));
        cancellationUrl= String.format(getString(R.string.base_url), getString(R.string.delete_user_phone));
        // Defaults to false, so a missing extra means password-change mode.
        isCancellation = getIntent().getBooleanExtra("type", false);
        mBtnNext = findViewById(R.id.btn_next);
        LinearLayout phoneLayout = findViewById(R.id.phone_layout);
        TextView itemTitle = phoneLayout.findViewById(R.id.item_title);
        mCodeEdit = phoneLayout.findViewById(R.id.item_detail);
        btnGetCode = phoneLayout.findViewById(R.id.get_code);
        TextView tvTitle = findViewById(R.id.title_bar);
        TextView tvDescripe = findViewById(R.id.tv_descripe);
        if (isCancellation) {
            tvTitle.setText("注销");
            tvDescripe.setText("注销账号需要手机号验证");
            mBtnNext.setText("确认注销");
        } else {
            tvTitle.setText("账号密码");
            tvDescripe.setText("修改账号密码需要手机号验证");
            mBtnNext.setText("下一步");
        }

        itemTitle.setText("验证码");
        mCodeEdit.setHint("请输入短信验证码");

        editWatch();
        // The get-code listener is attached only after 600 ms, so taps in that window do nothing.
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
                    // Disabled so a second tap cannot start another verification while one is
                    // pending; the failure and error callbacks turn it back on.
                    mBtnNext.setClickable(false);
                    getCodeIsRight();
                } else {
                    ToastHelper.showToast(context, "请输入验证码！");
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
        // Empty field gives a grey button and blocks the next step; any character, even a space,
        // enables it.
        if (isEditEmpty(mCodeEdit)) {
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    /**
     * True only for zero length, so whitespace-only input counts as filled.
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
        // A new key per request goes out in the AuthorizationToken header and, with a fixed
        // suffix, decrypts that same request's reply, so each callback uses the key captured by
        // its own call.
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(sendCodeUrl).tag(this)
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String msg = UtilAES.decrypt128(response.body(), randomKey + "REPLACE_WITH_KEY");
                            Log.e("LoginByCodeActivity", msg);
                            GetCodeBean getCodeBean = GsonUtils.fromJson(msg, GetCodeBean.class);
                            // Only a failure code is shown to the user; a success code produces no
                            // message here.
                            if (!CommonUtil.isOk(getCodeBean.getCode())) {
                                ToastHelper.showToast(context, getCodeBean.getInfo());
                            }
                        } catch (Exception e) {
                            // A decryption or parsing failure is only printed, and the user sees
                            // nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
        // Runs right after the request is queued, before any reply arrives and whatever its
        // outcome.
        TimeDownUtil.getTimeMin(btnGetCode);
    }

    /**
     * Sends user id, entered code and phone for verification; in deletion mode a cancelable
     * progress dialog is opened first and stays up into postCancellationToWeb, whose callbacks
     * close it.
     */
    private void getCodeIsRight() {
        // Without braces, the if covers only this one chained statement that opens the dialog.
        if (isCancellation)
            DialogMaker.showProgressDialog(GetCodeChangeUserPswActivity.this, null, "数据清除中...", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissProgressDialog();
                }
            }).setCanceledOnTouchOutside(false);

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
                            // In deletion mode the dialog is left open here, because the second
                            // request still has to run.
                            if (CommonUtil.isOk(bean.getCode())) {
                                if (isCancellation)//第一步验证手机号是否有效、第二步通知后台注销账号
                                    postCancellationToWeb();
                                else {
                                    // The verified code goes on together with the phone, and
                                    // finish removes this screen from the back stack.
                                    ChangeUserPswActivity.start(context, getIntent().getStringExtra("data"), mCodeEdit.getText().toString());
                                    finish();
                                }
                            } else {
                                // Failure path: close the dialog (opened only in deletion mode),
                                // show the server's message and make the button tappable for
                                // another try.
                                dismissProgressDialog();
                                ToastHelper.showToast(context, bean.getInfo());
                                mBtnNext.setClickable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissProgressDialog();
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                        mBtnNext.setClickable(true);
                    }
                });
    }

    /**
     * Second step of deletion: resends code and phone with the device build ID and a fixed app
     * version string, with log_im sent empty.
     */
    private void postCancellationToWeb() {
        JSONObject object = new JSONObject();
        object.put("code", mCodeEdit.getText().toString());
        object.put("user_phone", getIntent().getStringExtra("data"));
        object.put("log_im", "");
        object.put("log_phone_version",Build.ID);
        object.put("log_app_version", "1.8.0");
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(cancellationUrl).tag(this)
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog opened in getCodeIsRight is closed as soon as a reply
                        // arrives, before the reply is decrypted.
                        dismissProgressDialog();
                        try {
                            String msg = UtilAES.decrypt128(response.body(), randomKey + "REPLACE_WITH_KEY");
                            CommonBean bean = GsonUtils.fromJson(msg, CommonBean.class);
                            if (CommonUtil.isOk(bean.getCode())) {
                                ToastHelper.showToast(context, "账号已注销");
                                // After a confirmed deletion the session is logged out and this
                                // screen is closed.
                                MainActivity.logout(context,false);
                                finish();
                            } else {
                                ToastHelper.showToast(context, bean.getInfo());
                                mBtnNext.setClickable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissProgressDialog();
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                        mBtnNext.setClickable(true);
                    }
                });
    }

    private void dismissProgressDialog() {
        DialogMaker.dismissProgressDialog();
    }

}
