package com.caldeto.nim.uikit.api.model;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * Where screens read teams and their members.
 */
public interface TeamProvider {
    /** The team known now, null when none. */
    Team getTeamById(String teamId);

    /** Looks the team up, the result handed to the callback on the main thread. */
    void fetchTeamById(String teamId, SimpleCallback<Team> callback);

    TeamMember getTeamMember(String teamId, String account);
}
