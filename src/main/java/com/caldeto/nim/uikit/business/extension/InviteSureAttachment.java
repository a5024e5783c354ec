/*
 * Team-invitation message holding the inviter name, invitee count, team description and invitee
 * list as strings, plus a JSON array of owner IDs. parseData and packData map each field to its
 * own key, and absent keys leave fields null on parse. obtain builds a filled instance for
 * sending, and isTeamOwn checks an ID against the owner array.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 群组邀请
 */
public class InviteSureAttachment extends CustomAttachment {
    private static final String KEY_INVITATIONER = "Invitationer";
    private static final String KEY_USER_AMOUNT = "UserAmount";
    private static final String KEY_INTRODUCING_DISCRIPTION = "IntroducingDiscription";
    private static final String KEY_USERS_ARRAY_STRING = "UsersArrayString";
    private static final String KEY_TEAM_OWNER = "TeamOwner";

    /**
     * Owner IDs as a JSON array; isTeamOwn compares each element's string form, so both numbers
     * and strings can match.
     */
    private JSONArray TeamOwner ;
    private String Invitationer; //别人的热线名称
    /**
     * Kept as a string, not parsed as a number.
     */
    private String UserAmount; // 邀请人数
    private String IntroducingDiscription; //群介绍
    /**
     * Stored as a single string, not split or parsed here.
     */
    private String UsersArrayString; //邀请的人列表

    public InviteSureAttachment() {
        super(CustomAttachmentType.InviteSure);
    }

    public String getInvitationer() {
        return Invitationer;
    }

    public void setInvitationer(String invitationer) {
        Invitationer = invitationer;
    }

    public String getUserAmount() {
        return UserAmount;
    }

    public void setUserAmount(String userAmount) {
        UserAmount = userAmount;
    }

    public String getIntroducingDiscription() {
        return IntroducingDiscription;
    }

    public void setIntroducingDiscription(String introducingDiscription) {
        IntroducingDiscription = introducingDiscription;
    }

    public String getUsersArrayString() {
        return UsersArrayString;
    }

    public void setUsersArrayString(String usersArrayString) {
        UsersArrayString = usersArrayString;
    }

    public JSONArray getTeamOwner() {
        return TeamOwner;
    }

    public void setTeamOwner(JSONArray teamOwner) {
        TeamOwner = teamOwner;
    }

    @Override
    protected void parseData(JSONObject data) {

        this.Invitationer = data.getString(KEY_INVITATIONER);
        this.UserAmount = data.getString(KEY_USER_AMOUNT);
        this.IntroducingDiscription = data.getString(KEY_INTRODUCING_DISCRIPTION);
        this.UsersArrayString = data.getString(KEY_USERS_ARRAY_STRING);
        this.TeamOwner = data.getJSONArray(KEY_TEAM_OWNER);

    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_INVITATIONER, Invitationer);
        data.put(KEY_USER_AMOUNT, UserAmount);
        data.put(KEY_INTRODUCING_DISCRIPTION, IntroducingDiscription);
        data.put(KEY_USERS_ARRAY_STRING, UsersArrayString);
        data.put(KEY_TEAM_OWNER, TeamOwner);
        return data;
    }

    /**
     * Builds an attachment ready for sending. The arguments map in order to inviter, invitee
     * count, description, invitee list and owner array.
     */
    public static InviteSureAttachment obtain(String invite_Name, String userAmount, String introducingDiscription, String usersArrayString, JSONArray teamOwner) {
        InviteSureAttachment attachment = new InviteSureAttachment();
        attachment.setInvitationer(invite_Name);
        attachment.setUserAmount(userAmount);
        attachment.setIntroducingDiscription(introducingDiscription);
        attachment.setUsersArrayString(usersArrayString);
        attachment.setTeamOwner(teamOwner);
        return attachment;
    }

    /**
     * Linear scan of the owner array. It requires the array to be set by parseData or obtain, and
     * id to be non-null. Example: owners ["u1", 42] with id "42" returns true, since 42.toString()
     * is "42".
     */
    public boolean isTeamOwn(String id) {
        JSONArray array = getTeamOwner();
        for (Object item : array) {
            if (id.equals(item.toString())) {
                return true;
            }
        }
        return false;
    }
}
