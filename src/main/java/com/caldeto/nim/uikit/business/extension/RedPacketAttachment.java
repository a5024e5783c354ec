/*
 * Red-packet message attachment made of the packet's server id, its text and its title. parseData
 * reads the three values from the message data and packData writes them back under the same keys,
 * so they survive a round trip. The setters fill an attachment before it is packed for sending.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包: the packet id the server knows it by, the text written on it and its name.
 */
public class RedPacketAttachment extends CustomAttachment {

    /**
     * Keys in the message's JSON data. parseData and packData must use the same ones, or a round
     * trip loses values.
     */
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ID = "redPacketId";
    private static final String KEY_TITLE = "title";

    private String rpContent;
    private String rpId;
    private String rpTitle;

    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key missing from the data leaves its field null.
        rpContent = data.getString(KEY_CONTENT);
        rpId = data.getString(KEY_ID);
        rpTitle = data.getString(KEY_TITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, rpContent);
        data.put(KEY_ID, rpId);
        data.put(KEY_TITLE, rpTitle);
        return data;
    }

    public String getRpContent() {
        return rpContent;
    }

    public void setRpContent(String rpContent) {
        this.rpContent = rpContent;
    }

    /**
     * Returns rpId; the setter for it is setRpId.
     */
    public String getRedPacketId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getRpTitle() {
        return rpTitle;
    }

    public void setRpTitle(String rpTitle) {
        this.rpTitle = rpTitle;
    }
}
