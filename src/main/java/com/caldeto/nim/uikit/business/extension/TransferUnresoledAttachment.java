/*
 * Carries the three string fields of a transfer message between this object and its JSON payload.
 * parseData reads them from the keys below and packData writes them back under the same keys, so
 * the two methods must stay in step. The protected constructor lets a subclass keep these fields
 * and this JSON shape under a different attachment type.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 转帐未领取: the transfer id the server knows it by, the amount (subtitle) and the title.
 */
public class TransferUnresoledAttachment extends CustomAttachment {

    /**
     * These keys are the payload format. Renaming one stops parseData from reading payloads
     * written under the old key, and a missing key leaves its field null.
     */
    private static final String KEY_ID = "transfer_id";
    private static final String KEY_SUB_TITLE = "subTitle";
    private static final String KEY_TITLE = "title";

    private String transfer_id;
    private String subTitle;
    private String rpTitle;

    public TransferUnresoledAttachment() {
        super(CustomAttachmentType.TransferUnresoled);
    }

    protected TransferUnresoledAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        transfer_id = data.getString(KEY_ID);
        subTitle = data.getString(KEY_SUB_TITLE);
        rpTitle = data.getString(KEY_TITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, transfer_id);
        data.put(KEY_SUB_TITLE, subTitle);
        data.put(KEY_TITLE, rpTitle);
        return data;
    }

    public String getTransfer_id() {
        return transfer_id;
    }

    public void setTransfer_id(String transfer_id) {
        this.transfer_id = transfer_id;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRpTitle() {
        return rpTitle;
    }

    public void setRpTitle(String rpTitle) {
        this.rpTitle = rpTitle;
    }
}
