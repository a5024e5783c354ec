// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;

import java.io.Serializable;

/** A copy of a team as it was when read; setExtension changes only this copy. */
public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getExtension();

    void setExtension(String extension);

    int getMemberCount();

    TeamInviteModeEnum getTeamInviteMode();

    TeamBeInviteModeEnum getTeamBeInviteMode();

    /** Whether the logged-in account was a member when this copy was read. */
    boolean isMyTeam();
}
