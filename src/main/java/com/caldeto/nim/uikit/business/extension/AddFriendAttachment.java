/*
 * Custom message carrying one user ID. parseData reads it from the "UserID" key of the data object
 * and packData writes it back there, while CustomAttachment wraps that object with the add-friend
 * type.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

public class AddFriendAttachment extends CustomAttachment {

    private static final String KEY_USER_ID = "UserID";

    private String userId;

    public AddFriendAttachment() {
        super(CustomAttachmentType.AddFriend);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.userId = data.getString(KEY_USER_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_USER_ID, userId);
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
