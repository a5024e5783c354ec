/*
 * Lets the user set their user code. The screen opens with the current code filled in, rejects a
 * blank entry, and posts user_id, user_code and is_updatecode "0" to update_user_info_url. Each
 * request carries a fresh random key in AuthorizationToken plus the stored server token; the reply
 * is decrypted with that same key, parsed as BaseBean, and the screen closes when the code is ok,
 * otherwise it shows the server's info text.
 */
package com.caldeto.userapp.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

/**
 * 修改他信号: the user code can be set once (is_updatecode goes to "0"), via update_user_info_url.
 */
public class PersonIDEditActivity extends BaseActivity {

    private static final String EXTRA_DATA = "EXTRA_DATA";

    public static void start(Context context, String userCode) {
        Intent intent = new Intent(context, PersonIDEditActivity.class);
        // The current code is passed in only to prefill the field.
        intent.putExtra(EXTRA_DATA, userCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_edit_activity);
        ((TextView) findViewById(R.id.edit_title)).setText(R.string.id_number);
        final EditText edit = findViewById(R.id.edit_text);
        edit.setText(getIntent().getStringExtra(EXTRA_DATA));
        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an entry of only spaces counts as empty and never reaches the
                // server.
                String code = edit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showToast(PersonIDEditActivity.this, R.string.id_number_empty);
                    return;
                }
                save(code);
            }
        });
    }

    private void save(String code) {
        JSONObject params = new JSONObject();
        // The account comes from DemoCache, so only the logged-in user's own code is changed.
        params.put("user_id", DemoCache.getAccount());
        params.put("user_code", code);
        // Sends "0" for is_updatecode, which marks the code as already set.
        params.put("is_updatecode", "0");
        // Made per request and captured for the callback, because the reply can only be decrypted
        // with the key this request sent.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(String.format(getString(R.string.base_url), getString(R.string.update_user_info_url)))
                .tag(this)
                .upJson(String.valueOf(params))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // decrypt128 throws IllegalStateException when the body cannot be
                        // decrypted with randomKey, so a malformed reply ends this method before
                        // any check.
                        BaseBean bean = GsonUtils.fromJson(UtilAES.decrypt128(response.body(), randomKey), BaseBean.class);
                        if (CommonUtil.isOk(bean.getCode())) {
                            finish();
                        } else {
                            // Shows the server's info text and leaves the screen open so the user
                            // can try another code.
                            ToastHelper.showToast(context, bean.getInfo());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Calls the parent handler first, then shows the network error toast.
                        super.onError(response);
                        ToastHelper.showToast(context, getString(R.string.net_broken));
                    }
                });
    }
}
