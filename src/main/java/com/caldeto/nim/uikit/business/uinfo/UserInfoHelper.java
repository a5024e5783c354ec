package com.caldeto.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.caldeto.nim.uikit.api.NimUIKit;

/**
 * Names of users as the screens show them.
 */
public class UserInfoHelper {

    /**
     * The user's nickname, or the account itself when the user is unknown or has no name.
     */
    public static String getUserName(String account) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        return account;
    }

    public static String getUserDisplayName(String account) {
        return getUserName(account);
    }
}
