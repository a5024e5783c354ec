/*
 * Shows one saved bank card passed in through the launching intent and lets the user unbind it
 * with a server request. start packs the card id, name, icon and code as string extras. onCreate
 * builds the endpoint URL, fills the name, code and icon views from those extras, and wires the
 * unbind button. unbindBankToWeb posts the account and card id as JSON with a fresh random key
 * header, decrypts the reply with that same key, and closes the screen when the server reports
 * success.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

public class UnbindBankActivity extends BaseActivity {
    private String unbindBankUrl;

    /**
     * The extras are stored under the same key strings that getSafeString and unbindBankToWeb read
     * back, so renaming a key here means renaming every read of it.
     */
    public static void start(Context context, String mybank_id, String mybank_name, String mybank_icon, String mybank_code) {
        Intent intent = new Intent();
        intent.setClass(context, UnbindBankActivity.class);
        intent.putExtra("mybank_id", mybank_id);
        intent.putExtra("mybank_name", mybank_name);
        intent.putExtra("mybank_icon", mybank_icon);
        intent.putExtra("mybank_code", mybank_code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_unbind_bank);
        // base_url is a format string whose placeholder receives the unbind path; the URL is built
        // once here and reused on every tap.
        unbindBankUrl = String.format(getString(R.string.base_url), getString(R.string.unbind_bank_url));
        findViewById(R.id.tv_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindBankToWeb();
            }
        });
        TextView tv_bank_name = findViewById(R.id.tv_bank_name);
        TextView tv_bank_code = findViewById(R.id.tv_bank_code);
        tv_bank_name.setText(getSafeString("mybank_name"));
        tv_bank_code.setText(getSafeString("mybank_code"));
        ImageView bank_icon = findViewById(R.id.bank_icon);
        Glide.with(context).load(getSafeString("mybank_icon")).into(bank_icon);
    }


    /**
     * Only an empty extra is mapped to ""; a missing extra still yields null, and any other value
     * passes through unchanged.
     */
    private String getSafeString(String key) {
        if (getIntent().getStringExtra(key) != null && getIntent().getStringExtra(key).isEmpty()) {
            return "";
        }
        return getIntent().getStringExtra(key);
    }

    private void unbindBankToWeb() {
        JSONObject json = new JSONObject();
        json.put("user_id", DemoCache.getAccount());
        json.put("mybank_id", getIntent().getStringExtra("mybank_id"));
        // The key is final so the callback can capture it, because the same value sent in the
        // header is needed to decrypt the response.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(unbindBankUrl)
                .tag(this)
                .upJson(String.valueOf(json))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // response body is AES encrypted with the random key plus a fixed suffix
                            String result = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX_PLACEHOLDER");
                            BaseBean bean = GsonUtils.fromJson(result, BaseBean.class);
                            // On success the screen closes; otherwise the server's info text is
                            // shown and the user stays on the page.
                            if (bean.isOK()) finish();
                            else {
                                ToastHelper.showToast(context, bean.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures show a generic network message, since there is no
                        // server text to display.
                        ToastHelper.showToast(context, getResources().getString(R.string.net_broken));
                    }
                });
    }

}
