// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.team.constant;

/** Team fields: Name, Icon, Extension take a String; InviteMode, BeInviteMode their enums. */
public enum TeamFieldEnum {
    Name, Icon, Extension, InviteMode, BeInviteMode
}
