package com.caldeto.nim.uikit.business.team.helper;

import android.content.Context;

import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.ToastHelper;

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
}
