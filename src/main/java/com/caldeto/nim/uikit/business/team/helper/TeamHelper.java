package com.caldeto.nim.uikit.business.team.helper;

import android.content.Context;

import com.caldeto.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.caldeto.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Team helpers shared by the team screens.
 */
public class TeamHelper {

    /**
     * Tells that these accounts could not be added, as their team count is at its limit.
     */
    public static void onMemberTeamNumOverrun(List<String> failedAccounts, Context context) {
        StringBuilder names = new StringBuilder();
        for (String account : failedAccounts) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(UserInfoHelper.getUserDisplayName(account));
        }
        ToastHelper.showToast(context, names + "的群数量已达上限，邀请失败");
    }

    /**
     * A selector over the team's members that shows only these accounts (e.g. to pick managers).
     */
    public static ContactSelectActivity.Option getGroupDeleteOption(ArrayList<String> accounts, String teamId, String title) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
        option.teamId = teamId;
        option.title = title;
        option.itemFilter = new ContactIdFilter(accounts, false);
        return option;
    }
}
