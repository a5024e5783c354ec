/*
 * Pattern-lock gate shown before the wallet screen. The name given to start travels in the intent
 * and is forwarded unchanged once verification succeeds. Only onComplete acts: it turns the drawn
 * pattern into a digit string and posts it with the user id to the verify endpoint. A success code
 * opens PersonalWalletActivity and closes this screen; otherwise a wrong-pattern toast is shown so
 * the user can draw again.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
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
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 进入钱包前的手势密码验证界面
 */
public class EnterWalletPatternActivity extends BaseActivity implements OnPatternChangeListener {

    private PatternLockerView patternLockerView;
    private String verityHandPswUrl;

    public static void start(Context context, String name) {
        Intent intent = new Intent();
        intent.setClass(context, EnterWalletPatternActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_wallet_pattern);
        // Must be set before any pattern can complete, since postVerityInfoToWeb reads it.
        verityHandPswUrl = String.format(getString(R.string.base_url), getString(R.string.update_verity_hand_paw_url));

        patternLockerView = findViewById(R.id.patternLockerView);
        patternLockerView.setOnPatternChangedListener(this);
    }

    @Override
    public void onStart(PatternLockerView view) {

    }

    @Override
    public void onChange(PatternLockerView view, List<Integer> hitIndex) {

    }

    @Override
    public void onComplete(PatternLockerView view, List<Integer> hitIndex) {
        // Hit indices are appended in drawing order with no separator, e.g. [0, 3, 6, 7] → "0367".
        Iterator it = hitIndex.iterator();
        String hand_paw = "";
        while (it.hasNext()) {
            hand_paw += (Integer) it.next();
        }

        // The pattern is checked only on the server, and every completed pattern sends a new
        // request.
        postVerityInfoToWeb(hand_paw);
    }

    @Override
    public void onClear(PatternLockerView view) {

    }

    /**
     * The body is {"user_id": account, "user_hand_paw": pwd}, with the same random-key header and
     * response decryption as the other requests.
     */
    private void postVerityInfoToWeb(String pwd) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("user_id", DemoCache.getAccount());
        stringObjectHashMap.put("user_hand_paw", pwd);

        JSONObject jsonObject = new JSONObject(stringObjectHashMap);

        final String randomKey = UtilAES.getRandomKey();

        PostRequest req = OkGo.<String>post(verityHandPswUrl).tag(this);
        req.upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The key is the random key sent in the header with a fixed suffix
                            // appended.
                            String decrypt128 = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_PLACEHOLDER");
                            BaseBean base = GsonUtils.fromJson(decrypt128, BaseBean.class);
                            if (CommonUtil.isOk(base.getCode())) {
                                // The name extra from start is passed on to the wallet screen.
                                PersonalWalletActivity.start(context,getIntent().getStringExtra("name"));
                                // Finishing removes the lock screen, so going back from the wallet
                                // does not return here.
                                finish();
                            } else {
                                ToastHelper.showToast(context, "手势密码错误");
                            }
                        } catch (Exception e) {
                            // A decryption or parse failure is only logged; the user sees no
                            // message and may draw again.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the default handling runs here; no message is shown.
                        super.onError(response);
                    }
                });
    }
}
