// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.uinfo.constant;

/** The fields of a user info: NAME, AVATAR, SIGNATURE, EXTEND take a String, GENDER a GenderEnum or its value. */
public enum UserInfoFieldEnum {
    NAME, AVATAR, SIGNATURE, GENDER, EXTEND
}
