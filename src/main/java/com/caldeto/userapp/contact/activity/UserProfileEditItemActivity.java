/*
 * Lets the user pick a gender. onCreate binds two text views, one for MALE and one for FEMALE, and
 * bind marks the one whose value matches the gender passed in as text. Tapping either sends that
 * gender's value through UserUpdateHelper as the GENDER field; the screen closes on result 200 and
 * shows a failure toast otherwise.
 */
package com.caldeto.userapp.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.helper.UserUpdateHelper;

/**
 * 修改资料项: the gender (key 2, data = the gender's value); a tap on 男 or 女 saves it into the IM profile.
 */
public class UserProfileEditItemActivity extends BaseActivity {

    /**
     * Callers pass this as key; onCreate always shows the gender layout.
     */
    public static final int KEY_GENDER = 2;
    private static final String EXTRA_KEY = "EXTRA_KEY";
    private static final String EXTRA_DATA = "EXTRA_DATA";

    public static void startActivity(Activity activity, int key, String data) {
        Intent intent = new Intent(activity, UserProfileEditItemActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_gender_activity);
        // The current gender as the text form of its int value; it may be null, and then neither
        // option is selected.
        String current = getIntent().getStringExtra(EXTRA_DATA);
        bind(R.id.gender_male, GenderEnum.MALE, current);
        bind(R.id.gender_female, GenderEnum.FEMALE, current);
    }

    private void bind(int id, final GenderEnum gender, String current) {
        TextView view = findViewById(id);
        // String.valueOf turns the enum's int value into digits, so it equals current only when
        // the caller passed the same digits; equals on a null current is just false.
        view.setSelected(String.valueOf(gender.getValue()).equals(current));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gender is final so this listener can send the enum value for its own view;
                // the update is asynchronous and reports back in onResult.
                UserUpdateHelper.update(UserInfoFieldEnum.GENDER, gender.getValue(), new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only 200 closes the screen; any other code keeps both options visible
                        // for another try.
                        if (code == 200) {
                            finish();
                        } else {
                            ToastHelper.showToast(UserProfileEditItemActivity.this, R.string.user_info_update_failed);
                        }
                    }
                });
            }
        });
    }
}
