/*
 * Fallback attachment for unrecognized types. It keeps the data object as JSON text and reparses
 * that text when packed. Its type is 0, so repacking writes type 0.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息的默认实现，开发者如果无需对自定义消息内容进行定制，则可以直接使用默认实现，也可以自己继承CustomAttachment实现
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(content);
        } catch (Exception e) {
            // Unparseable content yields null, so the packed message has no data key.
            return null;
        }
        return jsonObject;
    }

    public String getContent() {
        return content;
    }
}
