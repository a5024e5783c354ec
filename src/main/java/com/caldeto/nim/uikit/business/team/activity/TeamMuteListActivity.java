/*
 * Shows a team's muted and unmuted members as two lists, and lets the user mute ticked members,
 * unmute one member, or switch muting on or off for everyone at once. initView builds the two
 * shared lists, normalAccounts and muteAccounts, from the intent's account list and the SDK's
 * muted-member query. Both adapters draw straight from those lists, and the click handlers move
 * accounts between them before notifying both adapters. checkList holds the accounts ticked in the
 * unmuted list until the mute button is pressed. The all-mute switch writes flags into the team's
 * JSON extension through updateTeamExtension, before and after the per-member mute requests.
 */
package com.caldeto.nim.uikit.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.team.helper.ListViewForScrollView;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamMuteListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 是否全体禁言
     */
    public static final String ALL_MUTE = "muteAll";
    /**
     * 是否忽略全体禁言，用于批量单独解除禁言
     */
    public static final String IGNORE_MUTE = "ignoreMuteNotification";
    private ListViewForScrollView muteLw;// 禁言列表
    private ArrayList<String> muteAccounts;// 禁言成员帐号列表
    private ListViewForScrollView listView;
    private String teamId;
    private TeamMuteListAdapter muteAdapter;
    /**
     * Accounts shown in the unmuted list. Rendered by TeamAllListAdapter and changed in place by
     * every click handler, so any change must be followed by notifyDataSetChanged on both
     * adapters.
     */
    private ArrayList<String> normalAccounts = new ArrayList<>();
    /**
     * Accounts ticked in the unmuted list. A row click adds or removes the account here, and the
     * list is cleared after a mute, an unmute or an all-mute switch.
     */
    private ArrayList<String> checkList = new ArrayList<>();
    /**
     * Drives the right button's label. It is set to true when normalAccounts becomes empty, and it
     * is flipped by the right button.
     */
    private boolean isAllMute = false;
    private TextView rightBtn;
    private Team team;
    /**
     * Raw account list from the intent, before owners, managers and muted members are filtered
     * out.
     */
    private ArrayList<String> intentMemberAccounts;
    private TeamAllListAdapter normalAdapter;
    private boolean isSelfAdmin = false;
    private boolean isSelfManager = false;// 是否是群管理

    /**
     * The extra keys written here must match the ones read in initView. memberAccounts must not be
     * null, because initView passes it to addAll.
     */
    public static void start(Context context, String teamId,
                             ArrayList<String> memberAccounts, Boolean isAdmin,
                             Boolean isManager) {
        Intent intent = new Intent(context, TeamMuteListActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("isAdmin", isAdmin);
        intent.putExtra("isManager", isManager);
        intent.putStringArrayListExtra("normalAccounts", memberAccounts);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_mute_list_activity);
        initView();
    }

    public void initView() {
        teamId = getIntent().getStringExtra("teamId");
        // 是否是群主
        isSelfAdmin = getIntent().getBooleanExtra("isAdmin", false);
        // 是否是群管理员
        isSelfManager = getIntent().getBooleanExtra("isManager", false);

        intentMemberAccounts = getIntent()
                .getStringArrayListExtra("normalAccounts");
        team = NimUIKit.getTeamProvider().getTeamById(teamId);
        // Every account is copied first and then pruned. Accounts that the team provider cannot
        // resolve (null member) stay in the unmuted list.
        normalAccounts.addAll(intentMemberAccounts);
        // 过滤掉群主和群管理员
        for (String account : intentMemberAccounts) {
            TeamMember member = NimUIKit.getTeamProvider().getTeamMember(teamId, account);
            if (member == null) {
                continue;
            }
            // Owners and managers are removed whatever the current user's role, so neither list
            // can offer them for muting.
            if (member.getType() == TeamMemberType.Owner
                    || member.getType() == TeamMemberType.Manager) {
                normalAccounts.remove(member.getAccount());
            } else if (member.getType() == TeamMemberType.Manager && isSelfManager) {
                // 群管理剔除群管理
                normalAccounts.remove(member.getAccount());
            }
        }
        findViewById(R.id.mute_btn).setOnClickListener(this);
        muteLw = findViewById(R.id.mute_listview);
        listView = findViewById(R.id.all_listview);
        ScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        muteAccounts = new ArrayList<>();
        // Muted members come from the SDK query, not from the intent. That is why they are removed
        // from normalAccounts afterwards.
        List<TeamMember> teamMuteList = NIMClient.getService(TeamService.class)
                        .queryMutedTeamMembers(teamId);
        for (int i = 0; i < teamMuteList.size(); i++) {
            String account = teamMuteList.get(i).getAccount();
            // 若自己是群管理，剔除群管理
            if (teamMuteList.get(i).getType() == TeamMemberType.Manager && isSelfManager) {
                continue;
            }
            muteAccounts.add(account);
        }
        // 剔除已禁言成员
        normalAccounts.removeAll(muteAccounts);
        muteAdapter = new TeamMuteListAdapter();
        muteLw.setAdapter(muteAdapter);
        normalAdapter = new TeamAllListAdapter();
        listView.setAdapter(normalAdapter);
        rightBtn = findViewById(R.id.right_btn);
        // 判断是否显示全体禁言
        if (normalAccounts.size() == 0) {
            isAllMute = true;
            rightBtn.setText("解除全体禁言");
        } else {
            isAllMute = false;
            rightBtn.setText("全体禁言");
        }
        rightBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mute_btn) {
            // 禁言
            if (checkList.size() > 0) {
                for (int i = 0; i < checkList.size(); i++) {
                    NIMClient
                            .getService(TeamService.class)
                            .muteTeamMember(teamId, checkList.get(i),
                                    true);
                    muteAccounts.add(checkList.get(i));
                    normalAccounts.remove(checkList.get(i));
                }
                muteAdapter.notifyDataSetChanged();
                normalAdapter.notifyDataSetChanged();
                checkList.clear();
            }
            // 判断是否显示全体禁言
            if (normalAccounts.size() == 0) {
                isAllMute = true;
                rightBtn.setText("解除全体禁言");
            }
            return;
        }
        if (v.getId() == R.id.right_btn) {
            // The switch is flipped first, so the backup, the requests and the labels below all
            // use the new state.
            isAllMute = !isAllMute;
            // 全体禁言先更新忽略全体禁言标记
            updateTeamExtension(true, IGNORE_MUTE);
            // 先备份当前列表副本
            if (tempList == null) {
                tempList = new ArrayList<>();
            } else {
                tempList.clear();
            }
            if (isAllMute) {// 设置全体禁言，备份正常禁言列表
                tempList.addAll(normalAccounts);
            } else {// 解除全体禁言，备份禁言列表
                tempList.addAll(muteAccounts);
            }
            // Example: switching all-mute on when nothing is unmuted sends no member request. The
            // ignore flag is reset, and muteAll becomes "1" straight away.
            if (tempList.isEmpty()) {// 无成员可改，直接写入全体禁言标记
                updateTeamExtension(false, IGNORE_MUTE);
                updateTeamExtension(isAllMute, ALL_MUTE);
            }
            // Example: switching all-mute on with normalAccounts [a, b] sends mute(a, true)
            // without a callback, then mute(b, true) with the callback that finishes the extension
            // update.
            for (int i = 0; i < tempList.size(); i++) {
                // Only the last request carries a callback. All of them clear IGNORE_MUTE; only
                // success writes ALL_MUTE from isAllMute as it is when the callback runs.
                if (i == tempList.size() - 1) {
                    NIMClient.getService(TeamService.class).muteTeamMember(teamId,
                            tempList.get(i), isAllMute)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    updateTeamExtension(false, IGNORE_MUTE);
                                    updateTeamExtension(isAllMute, ALL_MUTE);
                                }

                                @Override
                                public void onFailed(int code) {
                                    updateTeamExtension(false, IGNORE_MUTE);
                                    showToast("全体禁言设置失败");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    updateTeamExtension(false, IGNORE_MUTE);
                                    showToast("全体禁言设置失败");
                                }
                            });
                } else {
                    NIMClient.getService(TeamService.class).muteTeamMember(teamId,
                            tempList.get(i), isAllMute);
                }

            }
            // The local lists are swapped straight away, whatever the requests later report.
            if (isAllMute) {// 设置全体禁言，正常禁言列表全部移动到禁言列表，清空正常禁言列表
                muteAccounts.addAll(normalAccounts);
                normalAccounts.clear();
                rightBtn.setText("解除全体禁言");
            } else {// 解除全体禁言，恢复禁言列表到正常禁言列表，清空禁言列表
                normalAccounts.addAll(muteAccounts);
                muteAccounts.clear();
                rightBtn.setText("全体禁言");
            }
            // Ticks are dropped because both lists are redrawn with fresh, unchecked rows.
            checkList.clear();
            muteAdapter.notifyDataSetChanged();
            normalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新扩展字段
     */
    private void updateTeamExtension(boolean mute, String extensionField) {
        // Does nothing when the team has no extension. Otherwise it parses the extension as JSON,
        // records extensionField under RECENT_SET, and writes the flag as "1" or "0". It then
        // stores the result on the local Team and sends it to the server. Each call rereads
        // team.getExtension(), so consecutive calls build on one another rather than overwriting
        // earlier keys.
        Logger.d(extensionField);
        String teamExtension = team.getExtension();
        if (!TextUtils.isEmpty(teamExtension)) {
            JSONObject jsonObject = JSON.parseObject(teamExtension);
            jsonObject.put(TeamManageActivity.RECENT_SET, extensionField);
            jsonObject.put(extensionField, mute ? "1" : "0");
            team.setExtension(jsonObject.toString());
            Logger.d(jsonObject.toString());
            NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Extension, jsonObject.toString());
        }
    }

    /**
     * Backup of the accounts affected by the last all-mute switch, filled in onClick.
     */
    private ArrayList<String> tempList;

    /**
     * Renders muteAccounts. Each row's remove link unmutes that member. getItem returns only the
     * position, so rows are always looked up by index in muteAccounts.
     */
    private class TeamMuteListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return muteAccounts.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.team_mutel_item, parent, false);
            HeadImageView hv = view
                    .findViewById(R.id.mute_image_hv);
            TextView name = view.findViewById(R.id.name_mute_tv);
            TextView remove = view.findViewById(R.id.remove_mute);

            hv.loadBuddyAvatar(muteAccounts.get(position));
            name.setText(UserInfoHelper.getUserDisplayName(muteAccounts
                    .get(position)));
            remove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The unmute request is sent without a callback, and the account moves to the
                    // unmuted list locally.
                    NIMClient.getService(TeamService.class).muteTeamMember(teamId,
                            muteAccounts.get(position), false);

                    normalAccounts.add(muteAccounts.get(position));
                    // remove(Object) drops the first matching account string, after it has been
                    // appended to normalAccounts.
                    muteAccounts.remove(muteAccounts.get(position));
                    checkList.clear();

                    muteAdapter.notifyDataSetChanged();
                    normalAdapter.notifyDataSetChanged();
                    // At least one member is now unmuted, so the button goes back to offering
                    // all-mute.
                    isAllMute = false;
                    rightBtn.setText("全体禁言");
                }
            });
            return view;
        }

    }

    /**
     * Renders normalAccounts with a checkbox per row. Checking a row only adds the account to
     * checkList; muting happens when the mute button is pressed.
     */
    private class TeamAllListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return normalAccounts.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.team_mute_all_item, parent, false);
            HeadImageView hv = view
                    .findViewById(R.id.mute_image_hv);
            final CheckBox checkBox = view.findViewById(R.id.mute_rb);
            LinearLayout linearLayout = view.findViewById(R.id.mute_item_lly);
            TextView name = view.findViewById(R.id.name_all_mute_tv);

            name.setText(UserInfoHelper.getUserDisplayName(normalAccounts
                    .get(position)));

            hv.loadBuddyAvatar(normalAccounts.get(position));
            // The whole row toggles the checkbox, and checkList is updated from the checkbox's new
            // state. That keeps each account in checkList at most once per tick.
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        checkList.add(normalAccounts.get(position));
                    } else {
                        checkList.remove(normalAccounts.get(position));
                    }
                }
            });
            return view;
        }

    }

}
