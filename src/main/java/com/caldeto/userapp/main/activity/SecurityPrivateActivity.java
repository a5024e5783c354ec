/*
 * Shows one privacy switch. It starts from the stored privacy flag and writes each change straight
 * back to that flag, with no server call.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.widget.SwitchButton;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

/**
 * 个人安全设置
 */
public class SecurityPrivateActivity extends BaseActivity implements SwitchButton.OnChangedListener {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SecurityPrivateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_private);

        // 隐私开关
        SwitchButton sb_keyIsPrivacy = findViewById(R.id.user_profile_toggle);
        // The switch is set only when the flag is true; when the flag is false the switch keeps
        // its state from the layout.
        if (UserPreferences.getKeyIsPrivacy()) {
            sb_keyIsPrivacy.setCheck(true);
        }
        sb_keyIsPrivacy.setOnChangedListener(this);
    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        // Called by the switch on each toggle. The preference is the only state, so reopening the
        // screen shows the last choice.
        UserPreferences.setKeyIsPrivacy(checkState);
    }
}
