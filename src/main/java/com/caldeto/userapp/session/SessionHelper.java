/*
 * Connects the custom chat message types to their list rows and opens the chat screen for a person
 * or a team. init registers each custom attachment class with the view holder class that draws it,
 * ten pairs in all. The two start methods both open MessageActivity and differ only in the session
 * type passed with the id.
 */
package com.caldeto.userapp.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.extension.AddFriendAttachment;
import com.caldeto.nim.uikit.business.extension.CardAttachment;
import com.caldeto.nim.uikit.business.extension.InviteSureAttachment;
import com.caldeto.nim.uikit.business.extension.KefuQuestionChildListAttachment;
import com.caldeto.nim.uikit.business.extension.KefuQuestionListAttachment;
import com.caldeto.nim.uikit.business.extension.PayAttachment;
import com.caldeto.nim.uikit.business.extension.RedPacketAttachment;
import com.caldeto.nim.uikit.business.extension.ScreenAttachment;
import com.caldeto.nim.uikit.business.extension.TransferResoledAttachment;
import com.caldeto.nim.uikit.business.extension.TransferUnresoledAttachment;
import com.caldeto.userapp.session.activity.MessageActivity;
import com.caldeto.userapp.session.viewholder.MsgViewHolderAddFriend;
import com.caldeto.userapp.session.viewholder.MsgViewHolderCard;
import com.caldeto.userapp.session.viewholder.MsgViewHolderInviteSure;
import com.caldeto.userapp.session.viewholder.MsgViewHolderKeFuQuestionChildList;
import com.caldeto.userapp.session.viewholder.MsgViewHolderKeFuQuestionList;
import com.caldeto.userapp.session.viewholder.MsgViewHolderPay;
import com.caldeto.userapp.session.viewholder.MsgViewHolderRedPacket;
import com.caldeto.userapp.session.viewholder.MsgViewHolderResoledTransfer;
import com.caldeto.userapp.session.viewholder.MsgViewHolderScreen;
import com.caldeto.userapp.session.viewholder.MsgViewHolderUnResoledTransfer;

/**
 * 会话: opens the chat screens and tells the message list which view holder shows each custom
 * message.
 */
public class SessionHelper {

    /**
     * Each attachment class maps to one holder. Unresolved and resolved transfers are different
     * attachment classes, so they get different holders, as do the kefu question list and its
     * child list.
     */
    public static void init() {
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(TransferUnresoledAttachment.class, MsgViewHolderUnResoledTransfer.class);
        NimUIKit.registerMsgItemViewHolder(TransferResoledAttachment.class, MsgViewHolderResoledTransfer.class);
        NimUIKit.registerMsgItemViewHolder(PayAttachment.class, MsgViewHolderPay.class);
        NimUIKit.registerMsgItemViewHolder(CardAttachment.class, MsgViewHolderCard.class);
        NimUIKit.registerMsgItemViewHolder(AddFriendAttachment.class, MsgViewHolderAddFriend.class);
        NimUIKit.registerMsgItemViewHolder(ScreenAttachment.class, MsgViewHolderScreen.class);
        NimUIKit.registerMsgItemViewHolder(KefuQuestionListAttachment.class, MsgViewHolderKeFuQuestionList.class);
        NimUIKit.registerMsgItemViewHolder(KefuQuestionChildListAttachment.class, MsgViewHolderKeFuQuestionChildList.class);
        NimUIKit.registerMsgItemViewHolder(InviteSureAttachment.class, MsgViewHolderInviteSure.class);
    }

    /**
     * account is the other user's account id, which serves as the session id of a one-to-one chat.
     */
    public static void startP2PSession(Context context, String account) {
        MessageActivity.start(context, account, SessionTypeEnum.P2P);
    }

    /**
     * tid is the team id, which serves as the session id of a team chat; MessageActivity also uses
     * it to look up the team's name for the title.
     */
    public static void startTeamSession(Context context, String tid) {
        MessageActivity.start(context, tid, SessionTypeEnum.Team);
    }
}
