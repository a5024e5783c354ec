// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

/** How new messages show in the status bar (kept by NIMClient for this process). */
public class StatusBarNotificationConfig {
}
