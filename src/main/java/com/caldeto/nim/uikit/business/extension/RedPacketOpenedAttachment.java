/*
 * Attachment for the notice that someone opened a red packet. It holds the sender's and opener's
 * accounts, the packet id and whether the packet is now fully taken. It is built either directly
 * with obtain or from JSON through parseData, and packData writes the four values under the same
 * keys that parseData reads. getDesc turns those values into the notice text using display names.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;

/**
 * 打开红包: who sent the packet, who opened it, which packet, and whether it is now all taken.
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    private static final String KEY_SEND = "sendPacketId";
    private static final String KEY_OPEN = "openPacketId";
    private static final String KEY_RP_ID = "redPacketId";
    private static final String KEY_DONE = "isGetDone";

    private String sendAccount;
    private String openAccount;
    private String redPacketId;
    private boolean isGetDone;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    /**
     * Builds an attachment from values rather than JSON, such as for sending; packData can then
     * serialize them.
     */
    public static RedPacketOpenedAttachment obtain(String sendAccount, String openAccount, String packetId, boolean isGetDone) {
        RedPacketOpenedAttachment attachment = new RedPacketOpenedAttachment();
        attachment.sendAccount = sendAccount;
        attachment.openAccount = openAccount;
        attachment.redPacketId = packetId;
        attachment.isGetDone = isGetDone;
        return attachment;
    }

    @Override
    protected void parseData(JSONObject data) {
        sendAccount = data.getString(KEY_SEND);
        openAccount = data.getString(KEY_OPEN);
        redPacketId = data.getString(KEY_RP_ID);
        // getBooleanValue gives false when the key is absent, so old or partial data reads as not
        // yet fully taken.
        isGetDone = data.getBooleanValue(KEY_DONE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_SEND, sendAccount);
        data.put(KEY_OPEN, openAccount);
        data.put(KEY_RP_ID, redPacketId);
        data.put(KEY_DONE, isGetDone);
        return data;
    }

    /**
     * The notice text, the same for everyone in the session: "B领取了A的红包" ("A领取了自己的红包"
     * for one's own), plus "，红包已被领完" when it was the last share.
     */
    public String getDesc(SessionTypeEnum sessionTypeEnum, String targetId) {
        // The opener sees "自己" only when sendAccount is non-null and equals openAccount; a null
        // sender goes to the display-name lookup. For example, sender a, opener b and isGetDone
        // true give b's name, then 领取了, a's name, 的红包 and the fully-taken suffix.
        String sender = sendAccount != null && sendAccount.equals(openAccount)
                ? "自己" : UserInfoHelper.getUserDisplayName(sendAccount);
        return UserInfoHelper.getUserDisplayName(openAccount) + "领取了" + sender + "的红包" + (isGetDone ? "，红包已被领完" : "");
    }
}
