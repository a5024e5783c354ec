/*
 * Walks the user through creating a team in two activity-result steps and opens the team's chat
 * once it is made; it also opens team management from a team chat. start opens the contact
 * selector with REQUEST_CODE_SELECT, and the caller passes its results to onActivityResult.
 * onActivityResult opens the naming screen with REQUEST_CODE_NAME and, on that screen's result,
 * creates the team. startManage looks up the members of a team and opens the management screen
 * only for the team's owner or a manager.
 */
package com.caldeto.userapp.team;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.caldeto.nim.uikit.business.team.activity.TeamManageActivity;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.NewTeamNameActivity;
import com.caldeto.userapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 发起群聊: friends picked in the contact selector, then the team's name (NewTeamNameActivity); the
 * team is created with them and its chat opens. The starting activity hands its results to
 * onActivityResult. Also opens a team's management from its chat.
 */
public class TeamCreateHelper {

    private static final int REQUEST_CODE_SELECT = 801;
    private static final int REQUEST_CODE_NAME = 802;

    public static void start(Activity activity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = activity.getString(R.string.team_create);
        NimUIKit.startContactSelector(activity, option, REQUEST_CODE_SELECT);
    }

    /**
     * True when the result was one of these steps.
     */
    public static boolean onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are left to the caller, which can tell from the false return.
        if (requestCode != REQUEST_CODE_SELECT && requestCode != REQUEST_CODE_NAME) {
            return false;
        }
        // Both steps read the accounts under ContactSelectActivity.RESULT_DATA. The naming screen
        // therefore has to return the picked accounts under that key as well, or creation stops at
        // the next check.
        ArrayList<String> accounts = data == null ? null : data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
        if (resultCode != Activity.RESULT_OK || accounts == null || accounts.isEmpty()) {
            // A cancel or an empty pick still counts as handled, and the flow just ends.
            return true;
        }
        if (requestCode == REQUEST_CODE_SELECT) {
            NewTeamNameActivity.start(activity, accounts, REQUEST_CODE_NAME);
            return true;
        }
        String name = data.getStringExtra(NewTeamNameActivity.TEAM_SEARCH_NAME);
        Map<TeamFieldEnum, Serializable> fields = new EnumMap<>(TeamFieldEnum.class);
        // An empty name falls back to the default team name string.
        fields.put(TeamFieldEnum.Name, TextUtils.isEmpty(name) ? activity.getString(R.string.team_default_name) : name);
        fields.put(TeamFieldEnum.Extension, "{\"init\":\"1\"}");
        NIMClient.getService(TeamService.class).createTeam(fields, accounts).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                NimUIKit.startTeamSession(activity, team.getId());
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(activity, activity.getString(R.string.team_create_failed, code));
            }

            @Override
            public void onException(Throwable exception) {
                // An exception is reported like a failure, with -1 as the code.
                ToastHelper.showToast(activity, activity.getString(R.string.team_create_failed, -1));
            }
        });
        return true;
    }

    /**
     * 群管理 from a team chat: the owner and the managers open TeamManageActivity with the team's
     * members; other members are told they can't.
     */
    public static void startManage(final Activity activity, final String tid) {
        NIMClient.getService(TeamService.class).queryMemberList(tid).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                // A query that returns no list does nothing.
                if (members == null) {
                    return;
                }
                ArrayList<String> accounts = new ArrayList<>();
                TeamMemberType myType = null;
                // Every member's account goes to the management screen, the current user's
                // included, and the current user's own type is picked out along the way.
                for (TeamMember member : members) {
                    accounts.add(member.getAccount());
                    if (member.getAccount().equals(NimUIKit.getAccount())) {
                        myType = member.getType();
                    }
                }
                // myType stays null when the current account isn't among the members; that case is
                // treated like an ordinary member and is denied.
                if (myType == TeamMemberType.Owner || myType == TeamMemberType.Manager) {
                    TeamManageActivity.start(activity, tid, accounts, myType == TeamMemberType.Owner, myType == TeamMemberType.Manager);
                } else {
                    ToastHelper.showToast(activity, R.string.team_manage_denied);
                }
            }
        });
    }
}
