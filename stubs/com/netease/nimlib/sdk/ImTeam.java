// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A team: the stored one holds the members; a copy holds their count as read. */
final class ImTeam implements Team {
    final String id;
    String name;
    String icon;
    String extension;
    TeamInviteModeEnum inviteMode = TeamInviteModeEnum.Manager;
    TeamBeInviteModeEnum beInviteMode = TeamBeInviteModeEnum.NoAuth;
    final Map<String, ImMember> members = new LinkedHashMap<>();
    /** Accounts invited while the team asks invitees to agree. */
    final Set<String> invited = new LinkedHashSet<>();
    private int memberCount;
    private boolean myTeam;

    ImTeam(String id) {
        this.id = id;
    }

    ImTeam copyFor(String account) {
        ImTeam t = new ImTeam(id);
        t.name = name;
        t.icon = icon;
        t.extension = extension;
        t.inviteMode = inviteMode;
        t.beInviteMode = beInviteMode;
        t.memberCount = members.size();
        t.myTeam = account != null && members.containsKey(account);
        return t;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public TeamInviteModeEnum getTeamInviteMode() {
        return inviteMode;
    }

    @Override
    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        return beInviteMode;
    }

    @Override
    public boolean isMyTeam() {
        return myTeam;
    }
}
