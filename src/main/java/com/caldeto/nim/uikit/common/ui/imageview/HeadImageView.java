/*
 * An avatar ImageView that loads an image through Glide, cropped to a circle, with avatar_def both
 * while loading and on failure. The user and team helpers resolve a url and pass it to loadAvatar.
 */
package com.caldeto.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.userapp.R;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Round avatar: loads an image url (Glide), the default avatar while there is none.
 */
public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(String url) {
        // Uses the application context, so the request is not tied to an activity's lifecycle. A
        // null url also ends on avatar_def, because that drawable is both the placeholder and the
        // error image.
        Glide.with(getContext().getApplicationContext()).load(url)
                .placeholder(R.drawable.avatar_def).error(R.drawable.avatar_def).circleCrop().into(this);
    }

    /**
     * The avatar of a user (from the user-info provider).
     */
    public void loadBuddyAvatar(String account) {
        // A user that the provider doesn't know gives a null url, so the default avatar is shown.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        loadAvatar(userInfo != null ? userInfo.getAvatar() : null);
    }

    public void loadTeamIconByTeam(Team team) {
        // A null team is handled the same way: the default avatar is shown.
        loadAvatar(team != null ? team.getIcon() : null);
    }

    public void resetImageView() {
        // Sets the default avatar directly, without going through Glide.
        setImageResource(R.drawable.avatar_def);
    }
}
