/*
 * Shows one user's profile for the account passed in the intent: the avatar from the UIKit user
 * info provider, the display name from UserInfoHelper, and the account id formatted into a label.
 * The chat button opens a one-to-one session with that account through SessionHelper. The values
 * are read once in onCreate and are not refreshed while the screen is open.
 */
package com.caldeto.userapp.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.session.SessionHelper;

/**
 * 用户资料: a user's avatar, name and account, and a button that starts a chat with them.
 */
public class UserProfileActivity extends BaseActivity {

    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    /**
     * Kept as a field so the chat button's listener can use the same account later.
     */
    private String account;

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // May return null when the provider has no info for this account yet.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        ((HeadImageView) findViewById(R.id.user_head_image)).loadAvatar(userInfo == null ? null : userInfo.getAvatar());
        ((TextView) findViewById(R.id.user_name)).setText(UserInfoHelper.getUserName(account));
        ((TextView) findViewById(R.id.user_account)).setText(getString(R.string.user_profile_account, account));
        findViewById(R.id.begin_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat on top of this screen; this profile stays on the back stack.
                SessionHelper.startP2PSession(UserProfileActivity.this, account);
            }
        });
    }
}
