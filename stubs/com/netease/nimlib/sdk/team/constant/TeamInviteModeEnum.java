// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.team.constant;

/** Who may add members: the owner and managers, or every member. */
public enum TeamInviteModeEnum {
    Manager, All
}
