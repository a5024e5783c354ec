// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.robot.model;

/** A robot account (the in-memory IM has none). */
public interface NimRobotInfo {
    String getName();

    String getAvatar();
}
