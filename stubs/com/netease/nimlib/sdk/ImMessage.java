// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A message. The stored one keeps each account's local extension and, for a custom attachment,
 * its JSON; the copies handed out carry the reader's local extension.
 */
final class ImMessage implements IMMessage {
    String uuid;
    SessionTypeEnum sessionType;
    String from;
    /** The receiving account (P2P) or the team id. */
    String to;
    MsgTypeEnum msgType;
    String content;
    MsgAttachment attachment;
    MsgStatusEnum status = MsgStatusEnum.sending;
    long time;
    Map<String, Object> localExtension;
    Map<String, Object> remoteExtension;
    // stored message only
    long seq;
    String attachmentJson;
    final Map<String, Map<String, Object>> localExtensions = new HashMap<>();

    /** The message as the account sees it (custom attachments parsed again when a parser is set). */
    ImMessage copyFor(String account, MsgAttachmentParser parser) {
        ImMessage m = new ImMessage();
        m.uuid = uuid;
        m.sessionType = sessionType;
        m.from = from;
        m.to = to;
        m.msgType = msgType;
        m.content = content;
        m.attachment = attachment;
        if (attachmentJson != null && parser != null) {
            MsgAttachment parsed = parser.parse(attachmentJson);
            m.attachment = parsed != null ? parsed : attachment;
        }
        m.status = status;
        m.time = time;
        m.localExtension = copy(localExtensions.get(account));
        m.remoteExtension = copy(remoteExtension);
        return m;
    }

    static Map<String, Object> copy(Map<String, Object> map) {
        return map == null ? null : new HashMap<>(map);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        if (sessionType == SessionTypeEnum.Team || from == null) {
            return to;
        }
        return from.equals(ImStore.get().current) ? to : from;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return from;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
