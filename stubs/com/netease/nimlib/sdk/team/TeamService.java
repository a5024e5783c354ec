// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Teams and their members, acting as the logged-in account. Failure codes: 408 not logged in,
 * 414 bad argument, 802 no permission, 803 no such team, 804 not a member,
 * 809 already a member, 810 invitation sent.
 */
public interface TeamService {
    /** A new team owned by the logged-in account, with the given fields and members. */
    AbortableFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, List<String> members);

    /** A copy of the team, null when there is no such team. */
    Team getTeam(String teamId);

    /** A copy of the member, null when the account is not in the team. */
    TeamMember getTeamMember(String teamId, String account);

    AbortableFuture<Team> searchTeam(String teamId);

    AbortableFuture<List<TeamMember>> queryMemberList(String teamId);

    List<TeamMember> queryMutedTeamMembers(String teamId);

    /** Owner or managers only (anyone when the invite mode is All). The reply lists the accounts not added. */
    AbortableFuture<List<String>> addMembers(String teamId, List<String> accounts);

    AbortableFuture<Team> applyJoinTeam(String teamId, String postscript);

    AbortableFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts);

    AbortableFuture<List<TeamMember>> removeManagers(String teamId, List<String> accounts);

    /** The owner hands the team over; with quit the old owner leaves it. */
    AbortableFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit);

    AbortableFuture<Void> muteTeamMember(String teamId, String account, boolean mute);

    /** Owner or managers only. */
    AbortableFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);
}
