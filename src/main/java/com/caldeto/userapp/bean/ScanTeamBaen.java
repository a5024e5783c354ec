package com.caldeto.userapp.bean;

/**
 * A team's QR code content: {"group_id": ..., "group_code": the team id}.
 */
public class ScanTeamBaen {

    private String group_id;
    private String group_code;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_code() {
        return group_code;
    }
}
