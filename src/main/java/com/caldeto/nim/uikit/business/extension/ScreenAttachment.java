package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 截屏通知: the sender is the one who took the screenshot, so it carries no data.
 */
public class ScreenAttachment extends CustomAttachment {

    public ScreenAttachment() {
        super(CustomAttachmentType.Screen);
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
