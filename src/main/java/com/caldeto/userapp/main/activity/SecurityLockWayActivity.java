/*
 * Lets the user switch the platform lock between a gesture pattern and no lock. On creation it
 * fetches the user's record to learn whether a gesture pattern is already stored. A tap on the
 * gesture option then either enables the lock with the server or, when no pattern exists, starts
 * the pay-password check that leads to drawing one. A tap on the close option disables the lock.
 * Each successful reply updates the two check marks and the stored lock flag, and onResume redraws
 * the marks from that flag; every request carries a fresh random key, and the reply is decrypted
 * with that key plus a fixed suffix.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台锁定方式
 */
public class SecurityLockWayActivity extends BaseActivity {

    /**
     * Set only by the reply to postGestureFromWeb. Until that reply arrives, or if it fails, the
     * value stays false, so a tap on the gesture option goes to the pay-password screen.
     */
    private Boolean hasGesture = false;
    private ImageView mIvGesture;
    private View mFlGesture;
    private ImageView mIvClose;
    private View mFlClose;

    private String getUserUrl;
    private String updateInfoUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SecurityLockWayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_way);

        // base_url is a format string whose placeholder takes the endpoint path, so each URL is
        // the shared base with its own path filled in.
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        updateInfoUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_info_url));

        mIvGesture = findViewById(R.id.iv_gesture);
        mFlGesture = findViewById(R.id.fl_gesture);
        mIvClose = findViewById(R.id.iv_close);
        mFlClose = findViewById(R.id.fl_close);

        mFlGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a pattern already on the server, enabling only flips the flag. Otherwise
                // the user must pass the pay-password check and draw a pattern first. hasGesture
                // is read from the server only in onCreate.
                if (hasGesture){
                    postUpdateInfoToWeb("1");
                }else {
                    SetPattartePayPswActivityActivity.start(context);
                }
            }
        });

        mFlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postUpdateInfoToWeb("0");
            }
        });
        postGestureFromWeb();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the marks from the stored flag each time the screen shows, which covers
        // returning from the pattern setup flow; the server is not asked again here.
        if (UserPreferences.getSecurityverification()) {
            mIvGesture.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.GONE);
        } else {
            mIvGesture.setVisibility(View.GONE);
            mIvClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type is sent as is_securityverification: "1" enables the lock and "0" disables it. The marks
     * and the stored flag change only after a reply whose code passes CommonUtil.isOk.
     */
    private void postUpdateInfoToWeb(final String type) {
        Map<String, Object> paramsMaps = new HashMap<String, Object>();
        paramsMaps.put("user_id",  DemoCache.getAccount());
        paramsMaps.put("is_securityverification",  type);
        // A new key is made for each request. The same value goes out in the AuthorizationToken
        // header and, with the fixed suffix appended, decrypts the reply, so the callback captures
        // it as final.
        final String randomKey = UtilAES.getRandomKey();
        final JSONObject params = new JSONObject(paramsMaps);
        OkGo.<String>post(updateInfoUrl)
                .tag(this)
                .upJson(String.valueOf(params))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_HEX");
                            BaseBean bean = GsonUtils.fromJson(decrypt, BaseBean.class);
                            if (CommonUtil.isOk(bean.getCode())) {
                                // Any type other than "0" counts as enabling the lock, which
                                // matches the "1" sent from the gesture tap.
                                if (type.equals("0")){
                                    mIvGesture.setVisibility(View.GONE);
                                    mIvClose.setVisibility(View.VISIBLE);
                                    UserPreferences.setIsSecurityverification(false);
                                }else {
                                    mIvClose.setVisibility(View.GONE);
                                    mIvGesture.setVisibility(View.VISIBLE);
                                    UserPreferences.setIsSecurityverification(true);
                                }
                            }
                        } catch (Exception e) {
                            // A reply that fails to decrypt or parse is only logged, and the marks
                            // keep their previous state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike postGestureFromWeb, a network failure here shows no message.
                        super.onError(response);
                    }
                });
    }

    private void postGestureFromWeb() {
        final JSONObject params = new JSONObject();
        params.put("user_id", DemoCache.getAccount());
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(params))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_HEX");
                            PersenUserInfoBean bean = GsonUtils.fromJson(decrypt, PersenUserInfoBean.class);
                            if (CommonUtil.isOk(bean.getCode())) {
                                PersenUserInfoBean.DataBean dataBean = bean.getData();
                                // A pattern counts as stored only if user_hand_paw is neither null
                                // nor empty. For example, "" gives false and "0124" gives true.
                                hasGesture = dataBean.getUser_hand_paw() == null || dataBean.getUser_hand_paw().isEmpty() ? false : true;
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
}
