package com.caldeto.userapp.main.helper;

import com.caldeto.userapp.config.preference.UserPreferences;

/**
 * Holds the number of unread circle notices. It is kept in the user's preferences, where the
 * discover tab and the circle screen read it.
 */
public class SystemMessageUnreadManager {
    private static final SystemMessageUnreadManager instance = new SystemMessageUnreadManager();

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    public int getCircleMsgUnreadCount() {
        return UserPreferences.getuser_circle_num();
    }

    public void setCircleMsgUnreadCount(int count) {
        UserPreferences.saveUserCircleNum(count);
    }
}
