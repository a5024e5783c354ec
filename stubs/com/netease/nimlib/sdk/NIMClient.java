// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

/** Entry point: the services all act on the one in-memory IM state of this process. */
public class NIMClient {
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(ImStore.get());
    }

    public static void toggleNotification(boolean on) {
        ImStore.get().notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImStore.get().statusBarConfig = config;
    }
}
