// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.team.constant;

/** Whether an invited account must agree before it joins. */
public enum TeamBeInviteModeEnum {
    NeedAuth, NoAuth
}
