// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImStore;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Makes messages from the logged-in account to a session, ready for MsgService.sendMessage. */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return ImStore.newMessage(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return ImStore.newMessage(sessionId, sessionType, MsgTypeEnum.file, "",
                new FileAttachment(file.getPath(), file.length(), displayName));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               long duration, int width, int height, String displayName) {
        return ImStore.newMessage(sessionId, sessionType, MsgTypeEnum.video, "",
                new VideoAttachment(file.getPath(), file.length(), displayName, duration, width, height));
    }

    /** The config (history, push, unread count) has no effect in this process. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        return ImStore.newMessage(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }
}
