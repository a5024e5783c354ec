/*
 * Shows the signed-in user's avatar and name at the top of the "me" tab and wires each row to the
 * screen it opens. The constructor ties the fragment to the ME tab's container id, and
 * onActivityCreated calls the base class's onCurrent once the activity exists. onInit reads the
 * account from DemoCache, fills the header and sets every click listener. The certification and
 * wallet rows read a saved preference at tap time, so a changed flag takes effect without
 * rebuilding the tab.
 */
package com.caldeto.userapp.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.CertificationAlreadyActivity;
import com.caldeto.userapp.main.activity.GoToCirtificationActivity;
import com.caldeto.userapp.main.activity.PersonalSettingActivity;
import com.caldeto.userapp.main.activity.EnterWalletPatternActivity;
import com.caldeto.userapp.main.activity.PersonalWalletActivity;
import com.caldeto.userapp.contact.activity.UserProfileSettingActivity;
import com.caldeto.userapp.main.activity.CollectionActivity;
import com.caldeto.userapp.main.activity.FindNewFriendOrTeamActivity;
import com.caldeto.userapp.main.activity.StickPacketListActivity;
import com.caldeto.userapp.main.model.MainTab;
import com.caldeto.userapp.team.TeamCreateHelper;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * The "me" tab: the user's avatar and name, then one row per screen reached from here.
 */
public class MeFragment extends MainTabFragment {

    public MeFragment() {
        setContainerId(MainTab.ME.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    protected void onInit() {
        // The account id is the fallback label: with no cached user info, or an empty nickname,
        // the name view shows the account itself.
        String account = DemoCache.getAccount();
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        ((HeadImageView) findView(R.id.me_head)).loadBuddyAvatar(account);
        ((TextView) findView(R.id.me_name)).setText(userInfo != null && !TextUtils.isEmpty(userInfo.getName())
                ? userInfo.getName() : account);
        findView(R.id.me_row_setting).setOnClickListener(v -> PersonalSettingActivity.start(getActivity()));
        // The certification flag is read on each tap, so a user who has just certified goes to the
        // already-certified screen next time.
        findView(R.id.me_row_certification).setOnClickListener(v -> {
            if (UserPreferences.getIsCertification()) {
                CertificationAlreadyActivity.start(getActivity());
            } else {
                GoToCirtificationActivity.start(getActivity());
            }
        });
        // the wallet: behind the gesture password when the lock is on
        findView(R.id.me_row_wallet).setOnClickListener(v -> {
            // The name is read back from the header view, not from the user info, so the wallet
            // screens get exactly what the tab shows, including the account-id fallback.
            String name = ((TextView) findView(R.id.me_name)).getText().toString();
            if (UserPreferences.getSecurityverification()) {
                EnterWalletPatternActivity.start(getActivity(), name);
            } else {
                PersonalWalletActivity.start(getActivity(), name);
            }
        });
        // profile, find friends and teams, new team, favourites, sticker packs
        findView(R.id.me_row_profile).setOnClickListener(v -> UserProfileSettingActivity.start(getActivity()));
        // Both find rows open the same activity. The friend row adds the boolean extra
        // FIND_NEW_FRIEND set to true, while the team row passes an Intent with no extras.
        findView(R.id.me_row_find_friend).setOnClickListener(v -> FindNewFriendOrTeamActivity.start(getActivity(),
                new Intent().putExtra("FIND_NEW_FRIEND", true)));
        findView(R.id.me_row_find_team).setOnClickListener(v -> FindNewFriendOrTeamActivity.start(getActivity(), new Intent()));
        findView(R.id.me_row_create_team).setOnClickListener(v -> TeamCreateHelper.start(getActivity()));
        findView(R.id.me_row_collection).setOnClickListener(v -> CollectionActivity.start(getActivity()));
        findView(R.id.me_row_sticker).setOnClickListener(v -> StickPacketListActivity.start(getActivity()));
    }
}
