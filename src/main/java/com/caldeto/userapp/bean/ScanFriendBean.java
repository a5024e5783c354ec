package com.caldeto.userapp.bean;

/**
 * A user's QR code content: {"user_id": ...}.
 */
public class ScanFriendBean {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
