// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

/** User infos: every account that has logged in has one. */
public interface UserService {
    /** A copy of the account's info, null for an account that never logged in. */
    NimUserInfo getUserInfo(String account);

    /** Updates the logged-in account's own info. */
    AbortableFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
