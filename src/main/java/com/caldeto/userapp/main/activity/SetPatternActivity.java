/*
 * Records a new gesture pattern by having the user draw it twice. The first completed drawing
 * becomes a string of cell indices in drawing order. Each later drawing is compared with that
 * string, and a match is posted as user_hand_paw for the account. After a successful reply the
 * screen shows a success message and finishes. Only onComplete does any work; the start, change
 * and clear callbacks are empty.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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
import java.util.List;
import java.util.Map;

/**
 * 设置手势密码
 */
public class SetPatternActivity extends BaseActivity implements OnPatternChangeListener {

    private TextView textMsg;
    private PatternLockerView patternLockerView;
    /**
     * The cell indices of the first drawing joined with no separator; for example, route [0, 1, 2,
     * 5] gives "0125".
     */
    private String firstHandPsw;
    /**
     * Becomes true after the first drawing and is never set back, so after a mismatch every later
     * drawing is checked against the first one rather than starting over.
     */
    private Boolean isSecond = false;
    private String updateInfoUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetPatternActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_setting);
        updateInfoUrl = String.format(getString(R.string.base_url), getString(R.string.update_set_hand_paw_url));

        textMsg = findViewById(R.id.textMsg);
        patternLockerView = findViewById(R.id.patternLockerView);
        patternLockerView.setOnPatternChangedListener(this);
        findViewById(R.id.btn_left_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStart(PatternLockerView patternLocker) {

    }

    @Override
    public void onChange(PatternLockerView patternLocker, List<Integer> route) {

    }

    @Override
    public void onComplete(PatternLockerView patternLocker, List<Integer> route) {
        if (!isSecond) {
            isSecond = true;
            textMsg.setText("请再次确认手势密码");
            // Reset before appending, so the string holds only this route.
            firstHandPsw = "";
            for (Integer value : route) {
                firstHandPsw += value;
            }
        } else {
            String psw = "";
            for (Integer value : route) {
                psw += value;
            }
            // The comparison is on the joined strings, so the same cells in the same order match.
            if (psw.equals(firstHandPsw)) {
                postUpdateInfoToWeb(psw);
            } else {
                // The screen stays in the confirm step, and the user redraws to match the first
                // pattern.
                ToastHelper.showToast(context, "跟第一次手势密码不一致，请重新设置");
            }
        }
    }

    @Override
    public void onClear(PatternLockerView patternLocker) {

    }

    /**
     * Sends only the confirmed pattern string. The stored lock flag is not changed here, only the
     * pattern on the server.
     */
    private void postUpdateInfoToWeb(final String handPsw) {
        Map<String, Object> paramsMaps = new HashMap<String, Object>();
        paramsMaps.put("user_id",  DemoCache.getAccount());
        paramsMaps.put("user_hand_paw",  handPsw);
        final JSONObject params = new JSONObject(paramsMaps);
        // A fresh key per request; the callback uses it with the fixed suffix to decrypt the
        // reply.
        final String randomKey = UtilAES.getRandomKey();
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
                                ToastHelper.showToast(context,"设置成功");
                                // If the code is not ok, the screen stays open and shows no
                                // message.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure shows no message. Drawing the pattern again retries
                        // the post, because isSecond is still true and the first pattern is kept.
                        super.onError(response);
                    }
                });
    }
}
