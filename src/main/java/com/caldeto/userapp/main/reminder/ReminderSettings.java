package com.caldeto.userapp.main.reminder;

/**
 * 消息提醒配置项
 */
public class ReminderSettings {

    // 常量定义
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    /**
     * 未读消息显示规则，最多显示99条
     */
    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }

}
