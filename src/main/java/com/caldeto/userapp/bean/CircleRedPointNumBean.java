package com.caldeto.userapp.bean;

/**
 * Content of the circle custom notification: the number of unread circle notices.
 */
public class CircleRedPointNumBean {
    private int num;

    public int getNum() {
        return num;
    }
}
