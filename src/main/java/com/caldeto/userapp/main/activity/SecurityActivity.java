/*
 * Security settings menu with two rows: one opens the lock-method screen and the other the privacy
 * screen, and each row shows whether its option is on. The labels are refreshed from
 * UserPreferences in onResume, so a change made in either screen shows on return.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

public class SecurityActivity extends BaseActivity {
    private RelativeLayout mRlSecurityLock;
    private TextView mIsOpenLock;
    private TextView mIsOpenPrivite;
    private RelativeLayout mRlSecurityPrivite;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SecurityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        mIsOpenLock = findViewById(R.id.is_open_lock);
        mRlSecurityLock = findViewById(R.id.rl_security_lock);

        mIsOpenPrivite = findViewById(R.id.is_open_privite);
        mRlSecurityPrivite = findViewById(R.id.rl_security_privite);

        mRlSecurityLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SecurityLockWayActivity.start(SecurityActivity.this.context);
            }
        });

        mRlSecurityPrivite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SecurityPrivateActivity.start(SecurityActivity.this.context);
            }
        });
    }

    /**
     * Runs on every return to this screen, not only at creation, so the on/off texts follow the
     * stored flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The verification flag drives the lock row and the privacy flag drives the privacy row;
        // each shows 已开启 when true and 未开启 when false.
        if (UserPreferences.getSecurityverification()) {
            mIsOpenLock.setText("已开启");
        } else {
            mIsOpenLock.setText("未开启");
        }

        if (UserPreferences.getKeyIsPrivacy()) {
            mIsOpenPrivite.setText("已开启");
        } else {
            mIsOpenPrivite.setText("未开启");
        }
    }
}
