/*
 * Runs a phone verification screen for the number passed in the "data" extra. A get-code tap posts
 * that number to the send-code endpoint and starts a countdown on the button. The next button
 * posts the typed code, account and phone to the verify endpoint. canNext gates the next button,
 * and a text watcher keeps it in step with the code field. Each request sends a fresh random key
 * as the AuthorizationToken header and decrypts its reply with that key plus a fixed suffix. A
 * passed check opens the change-phone screen and finishes this one.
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
import com.lzy.okgo.request.PostRequest;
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

public class GetIsCodeRightPhoneActivity extends BaseActivity {
    private EditText mCodeEdit;
    private TextView btnGetCode;
    private Button mBtnNext;
    private String sendCodeUrl;
    /**
     * True only while the code field holds text, as set by updateButtonBg; it starts false, so
     * tapping next before typing only shows a toast.
     */
    private Boolean canNext = false;
    private String getVerifyPhoneUrl;



    /**
     * onCreate, getCode and getCodeIsRight all read the phone number back from the "data" extra,
     * so callers must put it there.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent();
        intent.setClass(context, GetIsCodeRightPhoneActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_code_forget_pay_psw_activity);
        // Both endpoint URLs come from substituting a path resource into the base_url format
        // string.
        sendCodeUrl = String.format(getString(R.string.base_url), getString(R.string.send_code_url));
        getVerifyPhoneUrl = String.format(getString(R.string.base_url), getString(R.string.get_verify_phone));
        mBtnNext = findViewById(R.id.btn_next);
        TextView title = findViewById(R.id.title_bar);
        title.setText("验证手机号码");
        TextView descripe = findViewById(R.id.tv_descripe);
        descripe.setText(String.format(getString(R.string.change_phone_descripe), getIntent().getStringExtra("data")));
        LinearLayout phoneLayout = findViewById(R.id.phone_layout);
        TextView itemTitle = phoneLayout.findViewById(R.id.item_title);
        mCodeEdit = phoneLayout.findViewById(R.id.item_detail);
        btnGetCode = phoneLayout.findViewById(R.id.get_code);
        itemTitle.setText("验证码");
        mCodeEdit.setHint("请填写验证码");
        editWatch();
        // The get-code listener is attached only after 600 ms, so taps on that button in the first
        // 600 ms after creation do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnGetCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCode();
                    }
                });
            }
        }, 600);

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canNext){
                    // Next is made unclickable before the request so repeated taps cannot send
                    // duplicate checks; a failed result or a network error makes it clickable
                    // again.
                    mBtnNext.setClickable(false);
                    getCodeIsRight();
                }else {
                    ToastHelper.showToast(context,"请完善信息");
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
                // Runs on every edit, so the background and canNext follow the field; deleting the
                // last character greys the button and sets canNext to false.
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateButtonBg() {
        if (isEditEmpty(mCodeEdit)) {
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    private Boolean isEditEmpty(EditText et) {
        // Only a zero-length text counts as empty; a field holding just spaces enables the next
        // button.
        return et.getText().toString().isEmpty() ? true : false;
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_phone", getIntent().getStringExtra("data"));
        // The key is local to this call and captured by the callback, so the reply is decrypted
        // with the same key that went out in the header.
        String authorization = UtilAES.getRandomKey();
        PostRequest<String> stringPostRequest = OkGo.<String>post(sendCodeUrl).tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", authorization)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String decrypt128 = UtilAES.decrypt128(response.body(), authorization + "AES_KEY_SUFFIX_PLACEHOLDER");
                    GetCodeBean bean = GsonUtils.fromJson(decrypt128, GetCodeBean.class);
                    // Only a non-ok code reaches the user as a toast of the server's info text; a
                    // successful send shows nothing.
                    if (!CommonUtil.isOk(bean.getCode())) {
                        ToastHelper.showToast(context, bean.getInfo());
                    }
                } catch (Exception e) {
                    // A decrypt or parse failure is only printed, so the user sees no message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
        // The countdown starts as soon as the request is sent, without waiting for a reply, so it
        // also runs when the request fails.
        TimeDownUtil.getTimeMin(btnGetCode);
    }


    private void getCodeIsRight() {
        final JSONObject jsonObject = new JSONObject();
        // The check combines the logged-in account from DemoCache with the typed code and the
        // phone number from the intent.
        jsonObject.put("user_id", DemoCache.getAccount());
        jsonObject.put("code", mCodeEdit.getText().toString());
        jsonObject.put("user_phone", getIntent().getStringExtra("data"));
        final String authorization = UtilAES.getRandomKey();
        PostRequest<String> stringPostRequest = OkGo.<String>post(getVerifyPhoneUrl).tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", authorization)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String decrypt128 = UtilAES.decrypt128(response.body(), authorization + "AES_KEY_SUFFIX_PLACEHOLDER");
                    // The decrypted reply is logged under the tag "LoginByCodeActivity".
                    Log.e("LoginByCodeActivity", decrypt128);
                    CommonBean bean = GsonUtils.fromJson(decrypt128, CommonBean.class);
                    if (CommonUtil.isOk(bean.getCode())) {
                        //修改手机号码
                        GetCodeChangePhoneActivity.start(context);
                        // Finishing takes this screen off the back stack, so going back from the
                        // change-phone screen skips the verification step.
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
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                mBtnNext.setClickable(true);
            }
        });
    }

}
