/*
 * Starts account cancellation by first fetching the user's phone number. The cancel button posts
 * the user id with a fresh random key header, decrypts the response with that key plus a fixed
 * suffix, and parses it as user info. If the response is OK and has a phone number, it opens
 * GetCodeChangeUserPswActivity with that number and the flag true; otherwise nothing visible
 * happens apart from a toast on network error.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

/**
 * Description: 注销账号Activity
 */
public class PersonalCancellationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used inside the network callbacks.
     */
    private Context context;
    private String getUserUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalCancellationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_setting_cancellation);
        context = this;
        // Endpoint built once from the base_url format string.
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        initView();

    }

    public void initView() {
        findViewById(R.id.tv_cancellation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancellation://核实手机号码,注销账号
                postPhoneFromWeb();
                break;
        }
    }

    /**
     * Requests the current user's info for the cancellation check.
     */
    private void postPhoneFromWeb() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id",  DemoCache.getAccount());
        // The same random key goes out as the AuthorizationToken header and is reused below to
        // decrypt the reply, so both must come from this one call.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getUserUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The decryption key is the random key with the fixed suffix appended,
                            // and the plain text is then parsed as JSON.
                            String result = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX__");
                            PersenUserInfoBean persenUserInfoBean = GsonUtils.fromJson(result, PersenUserInfoBean.class);
                            if (CommonUtil.isOk(persenUserInfoBean.getCode())) {
                                PersenUserInfoBean.DataBean dataBean = persenUserInfoBean.getData();
                                // Moves on only when a phone number is present; a missing number
                                // or a non-OK code ends silently.
                                if (dataBean.getUser_phone() != null) {
                                    GetCodeChangeUserPswActivity.start(PersonalCancellationActivity.this.context, dataBean.getUser_phone(), true);
                                }
                            }
                        } catch (Exception e) {
                            // Decryption or parse failures are only printed, with no message to
                            // the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failure shows the generic "network broken" message.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }


}
