package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Carried as received: the data is kept and packed back unchanged.
 */
public class MultiRetweetAttachment extends CustomAttachment {

    private JSONObject data;

    public MultiRetweetAttachment() {
        super(CustomAttachmentType.MultiRetweet);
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
