/*
 * Lets the team owner or a manager change team settings: the invite mode, several switches kept as
 * "1"/"0" string flags inside the team's JSON extension, and entry points to the manager list, the
 * mute list and ownership transfer. initView reads the team id, role flags and member accounts
 * from the launch intent and looks up the Team from the provider. It then sets each switch from
 * the team state and tags it so OnChanged can route the change. Invite mode goes straight to
 * TeamService. Extension flags go through updateTeamExtension, which rewrites the whole JSON
 * string. Ownership transfer opens a single-pick contact selector and completes in
 * onActivityResult.
 */
package com.caldeto.nim.uikit.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.caldeto.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 群管理界面
 */
public class TeamManageActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnChangedListener {
    /**
     * 基本数据
     */
    private String teamId;
    /**
     * Cached team from the provider; it supplies the initial switch states, and
     * updateTeamExtension also writes its new extension back into this object.
     */
    private Team team;
    /**
     * Role flags come only from the launch intent; this screen never re-checks them against the
     * team.
     */
    private boolean isSelfAdmin = false;
    private boolean isSelfManager = false;
    /**
     * Accounts passed in by the caller; they are used for filtering here and forwarded unchanged
     * to the manager and mute screens.
     */
    private ArrayList<String> memberAccounts;
    private ArrayList<TeamMember> normalList = new ArrayList<>();
    /**
     * 固定布局
     */
    private RelativeLayout setAnnounceTop, screenNoticeRly;
    private LinearLayout allMuteRly, changeOwnLly, setManagerLly;

    /**
     * Activity启动方法
     *
     * @param context
     */
    public static void start(Context context, String tid, ArrayList<String> accounts, Boolean isAdmin, Boolean isManager) {
        // The extras keys set here must match the ones initView reads back, or the screen gets
        // null or false values.
        Intent intent = new Intent();
        intent.setClass(context, TeamManageActivity.class);
        intent.putExtra("teamId", tid);
        intent.putExtra("isSelfAdmin", isAdmin);
        intent.putExtra("isSelfManager", isManager);
        intent.putStringArrayListExtra("memberAccounts", accounts);
        context.startActivity(intent);
    }

    /**
     * Activity生命周期
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manage_activity);
        // All state is loaded in initView, so the intent must carry the team id and account list
        // before this activity is created.
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_manager_lly) {
            // Opens the manager list with the same account list; that screen sorts out the owner
            // and managers itself.
            TeamManagerListActivity.start(context, teamId, memberAccounts);
        } else if (v.getId() == R.id.change_own_lly) {
            ContactSelectActivity.Option option = new ContactSelectActivity.Option();
            option.title = NimUIKit.getContext().getString(R.string.invite_new_group_own);
            // Ownership can go to one person only, so onActivityResult reads just the first
            // returned account.
            option.maxSelectNum = 1;
            option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
            option.teamId = teamId;
            // do filter
            if (memberAccounts != null) {
                ArrayList<String> filterList = new ArrayList<>();
                for (String account : memberAccounts) {
                    TeamMember member = NimUIKit.getTeamProvider().getTeamMember(teamId, account);
                    if (member == null) {
                        continue;
                    }
                    TeamMemberType type = member.getType();
                    if (type == TeamMemberType.Owner) {
                        filterList.add(account);
                        // The filter holds only the owner's account, so the current owner shows
                        // but cannot be picked; if no member resolves as Owner, no filter is set
                        // and every member can be chosen.
                        option.itemDisableFilter = new ContactIdFilter(filterList);
                        // A team has one owner, so the search stops at the first match.
                        break;
                    }
                }
            }
            NimUIKit.startContactSelector(this, option, REQUEST_CODE_GROUP_OWN_SELECT);
        } else if (v.getId() == R.id.all_mute_rly) {
            TeamMuteListActivity.start(context, teamId, memberAccounts, isSelfAdmin, isSelfManager);
        }
    }

    public void initView() {
        isSelfAdmin = getIntent().getBooleanExtra("isSelfAdmin", false);
        isSelfManager = getIntent().getBooleanExtra("isSelfManager", false);
        teamId = getIntent().getStringExtra("teamId");
        memberAccounts = getIntent().getStringArrayListExtra("memberAccounts");
        team = NimUIKit.getTeamProvider().getTeamById(teamId);
        // The intent list is iterated directly, so the caller must pass a non-null account list;
        // accounts the provider cannot resolve are skipped.
        for (String account : memberAccounts) {
            TeamMember member = NimUIKit.getTeamProvider().getTeamMember(teamId, account);
            if (member != null && member.getType() == TeamMemberType.Normal) {
                normalList.add(member);
            }
        }
        allMuteRly = findViewById(R.id.all_mute_rly);
        ((TextView) allMuteRly.findViewById(R.id.item_title)).setText("全员禁言");
        ((TextView) allMuteRly.findViewById(R.id.item_detail)).setHint("");
        allMuteRly.setOnClickListener(this);

        admitAllInviteRly = findViewById(R.id.admit_all_invite_rly);
        ((TextView) admitAllInviteRly.findViewById(R.id.user_profile_title)).setText("允许群成员邀请联系人进群");
        // The switch is on only for the All mode; any other invite mode shows it off.
        TeamInviteModeEnum inviteMode = team.getTeamInviteMode();
        addToggleItemView(admitAllInviteRly, ADMIT_ALL_INVITE, inviteMode == TeamInviteModeEnum.All);
        // Every extension-backed switch below reads from this one raw string, taken once before
        // any change.
        String teamExtends = team.getExtension();

        codeRly = findViewById(R.id.code_rly);
        ((TextView) codeRly.findViewById(R.id.user_profile_title)).setText("启用群二维码");
        boolean isCode = false;
        // A plain substring test on the raw JSON acts as a cheap presence check before parsing; if
        // the key is absent the switch stays off.
        if (!TextUtils.isEmpty(teamExtends) && teamExtends.contains(IS_CODE)) {
            JSONObject object = JSON.parseObject(teamExtends);
            // The value is cast to String, which matches how updateTeamExtension stores flags ("1"
            // or "0").
            String isCodeS = (String) object.get(IS_CODE);
            // Unlike the other flags, an empty value also counts as on: for example
            // {"isQRCodeOn":""} turns the QR switch on, while {"isQRCodeOn":"0"} leaves it off.
            if (TextUtils.isEmpty(isCodeS) || isCodeS.equals("1")) {
                isCode = true;
            }
        }
        addToggleItemView(codeRly, CODE_RLY, isCode);

        screenNoticeRly = findViewById(R.id.screen_notice_rly);
        ((TextView) screenNoticeRly.findViewById(R.id.user_profile_title)).setText("截屏通知");
        boolean isScreenNotice = false;
        if (!TextUtils.isEmpty(teamExtends) && teamExtends.contains(IS_SCREEN)) {
            JSONObject object = JSON.parseObject(teamExtends);
            String isScreenS = (String) object.get(IS_SCREEN);
            // Only the exact value "1" turns this switch on; "0", an empty string or any other
            // text leave it off.
            if (!TextUtils.isEmpty(isScreenS) && isScreenS.equals("1")) {
                isScreenNotice = true;
            }
        }
        addToggleItemView(screenNoticeRly, SCREEN_NOTICE, isScreenNotice);

        sureInviteRly = findViewById(R.id.sure_invite_rly);
        ((TextView) sureInviteRly.findViewById(R.id.user_profile_title)).setText("群聊邀请确认");
        boolean shouldInvite = false;
        if (!TextUtils.isEmpty(teamExtends) && teamExtends.contains(SURE_INVITE)) {
            JSONObject object = JSON.parseObject(teamExtends);
            String shouldInviteS = (String) object.get(SURE_INVITE);
            if (!TextUtils.isEmpty(shouldInviteS) && shouldInviteS.equals("1")) {
                shouldInvite = true;
            }
        }
        // SURE_INVITE serves both as this switch's tag and as its extension key, so OnChanged
        // passes the tag straight through as the key.
        addToggleItemView(sureInviteRly, SURE_INVITE, shouldInvite);

        setManagerLly = findViewById(R.id.set_manager_lly);
        ((TextView) setManagerLly.findViewById(R.id.item_title)).setText("设置群管理员");
        ((TextView) setManagerLly.findViewById(R.id.item_detail)).setHint("");
        setManagerLly.setOnClickListener(this);

        setAnnounceTop = findViewById(R.id.set_announce_top);
        ((TextView) setAnnounceTop.findViewById(R.id.user_profile_title)).setText("群主消息置顶");
        boolean isTop = false;
        if (!TextUtils.isEmpty(teamExtends) && teamExtends.contains(IS_TOP)) {
            JSONObject object = JSON.parseObject(teamExtends);
            String isTopS = (String) object.get(IS_TOP);
            if (!TextUtils.isEmpty(isTopS) && isTopS.equals("1")) {
                isTop = true;
            }
        }
        // IS_TOP likewise serves as both tag and extension key.
        addToggleItemView(setAnnounceTop, IS_TOP, isTop);

        changeOwnLly = findViewById(R.id.change_own_lly);
        ((TextView) changeOwnLly.findViewById(R.id.item_title)).setText("群主管理权转让");
        ((TextView) changeOwnLly.findViewById(R.id.item_detail)).setHint("");
        changeOwnLly.setOnClickListener(this);

        // A manager who is not the owner loses the three owner-only rows: setting managers,
        // pinning owner messages and transferring ownership.
        if (isSelfManager) {
            setManagerLly.setVisibility(View.GONE);
            setAnnounceTop.setVisibility(View.GONE);
            changeOwnLly.setVisibility(View.GONE);
        }
    }

    /**
     * Tag strings for switches whose tags differ from their extension keys; OnChanged maps each
     * one to the right action or key.
     */
    private final String ADMIT_ALL_INVITE = "admit_all_invite";//允许成员邀请
    private final String CODE_RLY = "code_rly";//启用二维码
    private final String SCREEN_NOTICE = "screen_notice";//截屏通知
    private RelativeLayout admitAllInviteRly, codeRly, sureInviteRly;

    /**
     * 可复用方法
     */
    private void addToggleItemView(View view, String tag, boolean check) {
        // Each row layout passed in must contain a SwitchButton with id user_profile_toggle.
        SwitchButton toggle = view.findViewById(R.id.user_profile_toggle);
        toggle.setCheck(check);
        toggle.setOnChangedListener(this);
        // The tag is the only link between a switch and its setting, because every switch shares
        // this activity as its listener.
        toggle.setTag(tag);
    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        // The tags are the constants given to addToggleItemView; a view whose tag matches no case
        // is ignored.
        String tag = (String) v.getTag();
        switch (tag) {
            case ADMIT_ALL_INVITE:
                // Turning the switch off limits invites to managers rather than all members.
                TeamInviteModeEnum mode = checkState ? TeamInviteModeEnum.All : TeamInviteModeEnum.Manager;
                NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.InviteMode, mode);
                break;
            case CODE_RLY:
                updateTeamExtension(checkState, IS_CODE);
                break;
            case IS_TOP:
                updateTeamExtension(checkState, IS_TOP);
                break;
            case SCREEN_NOTICE:
                updateTeamExtension(checkState, IS_SCREEN);
                break;
            case SURE_INVITE:
                updateTeamExtension(checkState, SURE_INVITE);
                break;
        }

    }

    /**
     * Extension keys and helper values used for the team's JSON extension; RECENT_SET records
     * which key changed last.
     */
    public final static String IS_INIT = "init";
    public final static String RECENT_SET = "recentSet";
    public final static String IS_TOP = "TopAnnouncement";//置顶
    public final static String IS_CODE = "isQRCodeOn";//二维码
    public final static String SURE_INVITE = "invitationNeedOwnerConfirm";//邀请确认
    public final static String IS_SCREEN = "isScreen";//截屏
    public final static String IGNORE_MUTE = "ignoreMuteNotification";//禁言通知
    public final static String ALL_MUTE = "muteAll";//禁言全部
    public final static String CUSTOM_INVITORS = "customInvitors";//自定义邀请
    /**
     * Collects the feature keys into one array; IS_INIT and RECENT_SET are not part of it.
     */
    public final static String[] EXTENSION_STR = {IS_TOP, IS_CODE, SURE_INVITE, IS_SCREEN, IGNORE_MUTE, ALL_MUTE, CUSTOM_INVITORS};

    /**
     * Changes one flag in the team's JSON extension and sends the whole string as the new
     * Extension field. For example, {"isScreen":"0"} with the screen switch turned on becomes
     * {"isScreen":"1","recentSet":"isScreen"}.
     */
    private void updateTeamExtension(boolean open, String tag) {
        String teamExtends = team.getExtension();
        // When the extension is empty or null, nothing is written or sent, so a flag can only
        // change on a team that already has an extension.
        if (!TextUtils.isEmpty(teamExtends)) {
            JSONObject object = JSON.parseObject(teamExtends);
            object.put(RECENT_SET, tag);
            object.put(tag, open ? "1" : "0");
            // The local Team copy is updated before the server call, so a second toggle made right
            // away builds on this change and does not overwrite it with the old extension.
            team.setExtension(object.toString());
            Logger.d(object.toString());
            NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Extension, object.toString());
        }
    }

    /**
     * Request code that links the owner-transfer selector to its result in onActivityResult.
     */
    private static final int REQUEST_CODE_GROUP_OWN_SELECT = 201;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other non-OK result, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only the transfer picker is handled here; results with other request codes are ignored.
        if (requestCode == REQUEST_CODE_GROUP_OWN_SELECT) {
            // 移交群管理权
            final ArrayList<String> newOwnerList = data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
            if (newOwnerList == null || newOwnerList.isEmpty() || newOwnerList.size() < 0) {
                return;
            }

            // Passing false keeps the current user in the team after the handover. On success the
            // user is no longer owner, so the screen closes. On a failure the screen stays open and
            // says so.
            NIMClient.getService(TeamService.class).transferTeam(teamId, newOwnerList.get(0), false).setCallback(new RequestCallback<List<TeamMember>>() {
                @Override
                public void onSuccess(List<TeamMember> param) {
                    showToast("群转让成功！");
                    finish();
                }

                @Override
                public void onFailed(int code) {
                    showToast("群转让失败：" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    showToast("群转让失败");
                }
            });
        }
    }

}
