/*
 * Shows the phone number passed in the "data" extra. The next button forwards that same number to
 * GetIsCodeRightPhoneActivity and then finishes this screen, so pressing back from the next step
 * skips it.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;

public class MyPhoneActivity extends BaseActivity {
    private String  phoneStr;
    /**
     * Callers should launch through this method so that the number is stored under the "data" key
     * that onCreate reads.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, MyPhoneActivity.class);
        intent.putExtra("data", phone);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone);
        // This is null if the activity was started without the extra, and Java string
        // concatenation then shows the label followed by "null".
        phoneStr = getIntent().getStringExtra("data");
        TextView tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setText("你的手机号："+phoneStr);
        View btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetIsCodeRightPhoneActivity.start(context, phoneStr);
                finish();
            }
        });
    }
}
