// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/** Messages per session and custom notifications, as the logged-in account. */
public interface MsgService {
    /** Sends a message made by MessageBuilder (a team member who is muted fails with 802). */
    AbortableFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Saves the message's local extension (for the logged-in account) and remote extension. */
    void updateIMMessage(IMMessage message);

    /** The session's messages, oldest first, as the logged-in account sees them. */
    AbortableFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType);

    /** Empties the logged-in account's message history. */
    void clearMsgDatabase(boolean clearRecent);

    /** Custom attachments are stored as their JSON and read back through this parser. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Reaches the observers of the receivers now when they are logged in here, else at their next login (unless sent to online users only). */
    AbortableFuture<Void> sendCustomNotification(CustomNotification notification);
}
