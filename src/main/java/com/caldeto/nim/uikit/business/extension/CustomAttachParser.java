/*
 * Turns the JSON stored in a custom message into a typed attachment, and builds that JSON for
 * sending. parse reads the integer "type" to choose an attachment class, then hands the "data"
 * object to that attachment's fromJson. packData writes the reverse shape, type plus data, which
 * CustomAttachment.toJson produces.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.caldeto.nim.uikit.common.Logger;

/**
 * 自定义消息附件解析器
 */

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // Example: {"type":10,"data":{...}} gives 10, which selects CardAttachment below.
            int type = object.getInteger(KEY_TYPE);
            // May be null when the key is absent; fromJson then skips parsing and the attachment
            // keeps its defaults.
            JSONObject data = object.getJSONObject(KEY_DATA);
            Logger.d(type + "=======" + data);
            switch (type) {
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    // SnapChatAttachment is built from data in its constructor and returned at
                    // once, skipping the fromJson call below.
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.InviteSure:   //群组邀请：等待确认
                    attachment = new InviteSureAttachment();
                    break;
                case CustomAttachmentType.Screen:   //截屏通知
                    attachment = new ScreenAttachment();
                    break;
                case CustomAttachmentType.Card:   //名片推荐
                    attachment = new CardAttachment();
                    break;
                case CustomAttachmentType.AddFriend:   //添加好友
                    attachment = new AddFriendAttachment();
                    break;
                case CustomAttachmentType.MultiRetweet:   //转发聊天记录
                    attachment = new MultiRetweetAttachment();
                    break;
                case CustomAttachmentType.Pay:   //立即支付
                    attachment = new PayAttachment();
                    break;
                case CustomAttachmentType.KeFuQuestion:   //客服问题
                    attachment = new KefuQuestionListAttachment();
                    break;
                case CustomAttachmentType.KeFuQuestionChild:  //客服子问题
                    attachment = new KefuQuestionChildListAttachment();
                    break;
                case CustomAttachmentType.TransferUnresoled:  //转帐未领取
                    attachment = new TransferUnresoledAttachment();
                    break;
                case CustomAttachmentType.TransferResoled:  //转帐已领取
                    attachment = new TransferResoledAttachment();
                    break;
                default:
                    // Unknown types fall back to DefaultCustomAttachment, which keeps the raw data
                    // as text.
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {
            attachment = null;
        }

        return attachment;
    }

    /**
     * Builds the message JSON. A null data leaves out the "data" key, so parse later sees a null
     * data object. Example: packData(11, {"UserID":"a"}) gives an object with type 11 and data
     * {"UserID":"a"}.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
