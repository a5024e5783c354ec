// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** An account's user info (the stored one, or a copy handed out). */
final class ImUser implements NimUserInfo {
    final String account;
    String name;
    String avatar;
    String signature;
    GenderEnum gender = GenderEnum.UNKNOWN;
    String extension = "";

    ImUser(String account) {
        this.account = account;
    }

    ImUser copy() {
        ImUser u = new ImUser(account);
        u.name = name;
        u.avatar = avatar;
        u.signature = signature;
        u.gender = gender;
        u.extension = extension;
        return u;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return gender;
    }

    @Override
    public String getExtension() {
        return extension;
    }
}
