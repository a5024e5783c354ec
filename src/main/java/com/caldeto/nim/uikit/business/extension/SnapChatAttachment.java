package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Built straight from the data object; the data is kept and packed back unchanged.
 */
public class SnapChatAttachment extends CustomAttachment {

    private JSONObject data;

    public SnapChatAttachment(JSONObject data) {
        super(CustomAttachmentType.SnapChat);
        fromJson(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
