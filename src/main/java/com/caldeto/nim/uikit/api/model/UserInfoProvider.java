package com.caldeto.nim.uikit.api.model;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Where screens read user infos (name, avatar, extension).
 */
public interface UserInfoProvider {
    /** The info known now, null when none. */
    UserInfo getUserInfo(String account);

    /** The info, handed to the callback on the main thread. */
    void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback);
}
