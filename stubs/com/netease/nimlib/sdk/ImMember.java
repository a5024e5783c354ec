// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

/** A team member with its role and mute flag. */
final class ImMember implements TeamMember {
    final String account;
    TeamMemberType type;
    boolean mute;

    ImMember(String account, TeamMemberType type) {
        this.account = account;
        this.type = type;
    }

    ImMember copy() {
        ImMember m = new ImMember(account, type);
        m.mute = mute;
        return m;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }
}
