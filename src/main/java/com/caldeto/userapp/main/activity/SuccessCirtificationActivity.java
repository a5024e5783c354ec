/*
 * A fixed result screen, started with no extras; its only action, the btn_next button of
 * activity_success_cirtification, closes it.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;

/**
 * 实名认证成功
 */
public class SuccessCirtificationActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SuccessCirtificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_cirtification);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one; no result is passed
                // back.
                finish();
            }
        });
    }
}
