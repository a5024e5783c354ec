package com.caldeto.userapp.main.reminder;

public class ReminderId {


    /**
     * 未定义默认值
     */
    public static final int INVALID = -1;

    /**
     * 会话列表
     */
    public static final int SESSION = 0;

    /**
     * 通讯录
     */
    public static final int CONTACT = 1;

    /**
     * 发现
     */
    public static final int DISCOVER = 2;

}
