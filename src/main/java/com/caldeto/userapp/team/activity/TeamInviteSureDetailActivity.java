/*
 * Shows a group invitation that needs confirmation and lets the viewer add the listed accounts to
 * the team. The caller passes three intent extras: the invitation attachment, the chat message it
 * came in, and whether it was already confirmed. initView fills the header and the member list
 * from them. Tapping the bottom bar calls inviteMembers, which asks the team service to add the
 * accounts. On success, or on code 810, updateInviteMessage records who invited whom, notifies
 * online members, marks the message and disables the button. Going back returns the message to the
 * caller as the result.
 */
package com.caldeto.userapp.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.extension.InviteSureAttachment;
import com.caldeto.nim.uikit.business.team.helper.ListViewForScrollView;
import com.caldeto.nim.uikit.business.team.helper.TeamHelper;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.contact.activity.UserProfileActivity;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群邀请确定主界面
 */
public class TeamInviteSureDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Invitation payload from the "dataJson" extra. It supplies the inviter, the member count, the
     * description and the comma-separated accounts.
     */
    private InviteSureAttachment inviteSureAttachment;
    private String invitorNameStr = "";
    /**
     * Chat message holding the invitation. Its session id is the team id used when adding members,
     * and its sender is recorded as the inviter.
     */
    private IMMessage immessage;
    /**
     * Accounts to add. It is filled once in initView and then shared by the adapter and the
     * confirm tap.
     */
    private ArrayList<String> memberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_sure_detail);
        initView();
    }

    public void initView() {
        memberList = new ArrayList<>();
        // Both extras are read without a null check, so callers must supply them.
        inviteSureAttachment = (InviteSureAttachment) getIntent().getSerializableExtra("dataJson");
        immessage = (IMMessage) getIntent().getSerializableExtra("immessage");
        invitorNameStr = UserInfoHelper.getUserDisplayName(inviteSureAttachment.getInvitationer());
        // Puts the user amount into the invite_sure_friends_num format string for the count label.
        String inviteNum = String.format(getString(R.string.invite_sure_friends_num), inviteSureAttachment.getUserAmount());
        findViewById(R.id.back_bar).setOnClickListener(this);
        HeadImageView teamHv = findViewById(R.id.team_hv);
        TextView invitorNameTv = findViewById(R.id.tv_invitor_name);
        TextView thisInviteNum = findViewById(R.id.tv_invite_num);
        TextView inviteDescription = findViewById(R.id.tv_invite_description);
        ListViewForScrollView inviteListView = findViewById(R.id.invite_listview);
        TextView inviteBtn = findViewById(R.id.invite_btn);
        // When the caller reports the invite as already confirmed, the button gets the confirmed
        // style and the bottom bar gets no listener, so a second add cannot start.
        boolean hasInvite = getIntent().getBooleanExtra("hasInvite", false);
        if (hasInvite) {
            findViewById(R.id.invite_btn).setBackgroundResource(R.drawable.button_selected);
            ((TextView) findViewById(R.id.invite_btn)).setText("已确认");
            findViewById(R.id.bottom_invite).setClickable(false);
        } else {
            findViewById(R.id.invite_btn).setBackgroundResource(R.drawable.rectancle_twenty_blue_bg);
            findViewById(R.id.bottom_invite).setOnClickListener(this);
        }
        teamHv.loadBuddyAvatar(inviteSureAttachment.getInvitationer());
        invitorNameTv.setText(invitorNameStr);
        thisInviteNum.setText(inviteNum);
        inviteDescription.setText(inviteSureAttachment.getIntroducingDiscription());
        // Splits the comma list into accounts, so "a,b,c" gives three rows. The adapter reads
        // memberList, so the list must be filled before setAdapter.
        String[] useArray = inviteSureAttachment.getUsersArrayString().split(",");
        for (int i = 0; i < useArray.length; i++) {
            memberList.add(useArray[i]);
        }
        InviteMemberListAdapter inviteMemberListAdapter = new InviteMemberListAdapter();
        inviteListView.setAdapter(inviteMemberListAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_invite) {
            inviteMembers(memberList);
        } else if (v.getId() == R.id.back_bar) {
            onBackPressed();
        }
    }

    /**
     * Uses the message's session id as the team id. The callback receives the accounts the service
     * could not add. A non-empty list goes to TeamHelper.onMemberTeamNumOverrun and nothing is
     * recorded; an empty or null list counts as full success.
     */
    private void inviteMembers(final ArrayList<String> accounts) {
        NIMClient.getService(TeamService.class).addMembers(immessage.getSessionId(), accounts).setCallback(
                new RequestCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> failedAccounts) {
                        if (failedAccounts != null && !failedAccounts.isEmpty()) {
                            TeamHelper.onMemberTeamNumOverrun(failedAccounts, TeamInviteSureDetailActivity.this);
                        } else {
                            updateInviteMessage(accounts);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // 810: invitation sent, waiting for confirmation
                        if (code == 810) {
                            ToastHelper.showToast(TeamInviteSureDetailActivity.this,
                                    R.string.team_invite_members_success);
                            updateInviteMessage(accounts);
                        } else {
                            ToastHelper.showToast(TeamInviteSureDetailActivity.this, "invite members failed, code=" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                }
        );
    }

    /**
     * Runs after members were added. It maps each added account to the message sender, so accounts
     * [b, c] from sender y give {b: y, c: y}. If the team is not in the local cache, it returns
     * early without notifying anyone or marking the message.
     */
    private void updateInviteMessage(ArrayList<String> accounts) {
        CustomNotification cus = new CustomNotification();
        cus.setSessionId(immessage.getSessionId());
        cus.setSessionType(immessage.getSessionType());
        Team team = NimUIKit.getTeamProvider().getTeamById(immessage.getSessionId());
        if (team == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        Map<String, String> map = new HashMap<>();
        for (String account : accounts) {
            arr.add(account);
            map.put(account, immessage.getFromAccount());
        }
        // The branch depends on CommonUtil.compareVersion of two fixed version strings. One path
        // posts the map to the web service; the other merges it into the team extension held by
        // the chat service.
        if (CommonUtil.compareVersion("1.4.0", "1.8.0") >= 0) {
            JSONObject jsonExt = new JSONObject();
            jsonExt.putAll(map);
            postAddGroupExtToWeb(team.getId(), jsonExt);
        } else {
            String ex = team.getExtension();
            // Only an existing non-empty extension is updated. The map is merged into its
            // customInvitors object, so with {a: x} already stored and {b: y} new, the result
            // holds both. recentSet names the key that was last changed.
            if (!TextUtils.isEmpty(ex)) {
                JSONObject jsonExt = JSON.parseObject(ex);
                JSONObject customInvitors = new JSONObject();
                if (jsonExt.getJSONObject("customInvitors") != null) {
                    customInvitors = jsonExt.getJSONObject("customInvitors");
                    customInvitors.putAll(map);
                } else {
                    customInvitors.putAll(map);
                }
                jsonExt.put("customInvitors", customInvitors.toString());
                jsonExt.put("recentSet", "customInvitors");
                // The local team object is updated before the service call, so cached reads see
                // the new extension.
                team.setExtension(jsonExt.toString());
                Logger.d(jsonExt.toString());
                NIMClient.getService(TeamService.class).updateTeam(team.getId(), TeamFieldEnum.Extension, jsonExt.toString());
            }

        }
        // The notification content lists the added accounts as a JSON array string, along with the
        // team id, the team name and the uuid of the confirmed message.
        json.put("id", "4");
        json.put("InvitationConfirmMembers", arr.toString());
        json.put("InvitationConfirmTeamId", team.getId());
        json.put("InvitationConfirmTeamName", team.getName());
        json.put("InvitationConfirmMessageID", immessage.getUuid());
        cus.setContent(json.toString());
        // Only members online at send time receive this notification.
        cus.setSendToOnlineUserOnly(true);
        NIMClient.getService(MsgService.class).sendCustomNotification(cus);
        // Marks the stored message with hasInvited so the confirmed state persists. It then gives
        // the button the confirmed look and removes the click listener to block repeats.
        Map<String, Object> localExtension = new HashMap<>();
        localExtension.put("hasInvited", "hasInvited");
        immessage.setLocalExtension(localExtension);
        NIMClient.getService(MsgService.class).updateIMMessage(immessage);
        ToastHelper.showToast(TeamInviteSureDetailActivity.this, "添加群成员成功");
        findViewById(R.id.invite_btn).setBackgroundResource(R.drawable.button_selected);
        ((TextView) findViewById(R.id.invite_btn)).setText("已确认");
        findViewById(R.id.bottom_invite).setOnClickListener(null);
    }

    /**
     * Posts the team id and the account-to-inviter map, serialized as a string, as JSON to the
     * endpoint built from base_url. A fresh random key from UtilAES goes in the AuthorizationToken
     * header and the saved user token in Access-Request-With-T. The request is tagged with this
     * activity, and its response is not used.
     */
    private void postAddGroupExtToWeb(String groupCode, JSONObject groupExt) {
        String url = String.format(getString(R.string.base_url), getString(R.string.add_group_ext_url));

        final JSONObject jsonParam = new JSONObject();
        jsonParam.put("group_code", groupCode);
        jsonParam.put("group_ext", groupExt.toString());

        String randomKey = UtilAES.getRandomKey();

        PostRequest post = OkGo.post(url).tag(this)
                .upJson(String.valueOf(jsonParam))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Lists memberList; getItem and getItemId both return the position. Each row inflates a new
     * view that shows the account's avatar and display name, and tapping the row opens that
     * account's profile.
     */
    private class InviteMemberListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.team_invite_sure_item, parent, false);
            HeadImageView inviteImageHv = view.findViewById(R.id.invite_image_hv);
            TextView memberName = view.findViewById(R.id.name_invite_tv);
            LinearLayout linearClick = view.findViewById(R.id.invite_item_lly);
            final String account = memberList.get(position);
            inviteImageHv.loadBuddyAvatar(account);
            memberName.setText(UserInfoHelper.getUserDisplayName(account));

            linearClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity.start(TeamInviteSureDetailActivity.this, account);
                }
            });
            return view;
        }
    }

    /**
     * Hands the message back with RESULT_OK so the caller can pick up its updated local extension,
     * then finishes.
     */
    @Override
    public void onBackPressed() {
        if (immessage == null) {
            super.onBackPressed();
        }
        Intent intent = new Intent(context, TeamInviteSureDetailActivity.class);
        intent.putExtra("immessage", immessage);
        setResult(RESULT_OK, intent);
        finish();
    }
}
