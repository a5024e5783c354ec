/*
 * Tests the chat screen MessageActivity with users against the fake IM store. Messages are sent
 * while signed in as one user and read after signing in as the other, so tests switch users with
 * signIn before opening a chat. They cover how each custom attachment type is shown, and sends
 * from an empty and a filled composer. They also cover live arrivals filtered by session, and taps
 * that open a bill detail, a shared profile or a team invitation. The rest check the service bot's
 * question list and a team chat's action bar. createTeam is shared with RedPacketTest to build
 * teams synchronously.
 */
package com.caldeto.userapp.session;

import static com.caldeto.userapp.TestSupport.findText;
import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.openChat;
import static com.caldeto.userapp.TestSupport.send;
import static com.caldeto.userapp.TestSupport.signIn;
import static com.caldeto.userapp.TestSupport.tapMessage;
import static com.caldeto.userapp.TestSupport.texts;
import static com.caldeto.userapp.TestSupport.toast;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.bean.BillBean;
import com.caldeto.nim.uikit.business.extension.AddFriendAttachment;
import com.caldeto.nim.uikit.business.extension.CardAttachment;
import com.caldeto.nim.uikit.business.extension.CustomAttachParser;
import com.caldeto.nim.uikit.business.extension.InviteSureAttachment;
import com.caldeto.nim.uikit.business.extension.PayAttachment;
import com.caldeto.nim.uikit.business.extension.ScreenAttachment;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.activity.UserProfileActivity;
import com.caldeto.userapp.main.activity.PersonBudgetDetailActivity;
import com.caldeto.userapp.session.activity.MessageActivity;
import com.caldeto.userapp.team.activity.TeamInviteSureDetailActivity;
import com.netease.nimlib.sdk.ImStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;

/** The chat screen and its message list, and the other message types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatScreenTest {

    /**
     * Two users made fresh for each test; which one is signed in changes within a test.
     */
    private Store.User me;
    private Store.User friend;

    @Before
    public void setUp() {
        friend = user("李四");
        me = user("张三");
    }

    @Test
    public void p2pChatShowsTheSessionsMessagesByType() {
        // Signed in as friend, every message below goes to me: a text, then add-friend, screenshot
        // and bill attachments.
        signIn(friend);
        send(me.imAccount, SessionTypeEnum.P2P, null, "你好");
        send(me.imAccount, SessionTypeEnum.P2P, new AddFriendAttachment(), "[好友]");
        send(me.imAccount, SessionTypeEnum.P2P, new ScreenAttachment(), "[截屏]");
        // The bill carries log_id 77, which the detail screen later receives as the log_id extra;
        // the other fields are the values this card is checked against.
        BillBean bill = new BillBean();
        bill.setLog_id(77);
        bill.setLog_num("12.5");
        bill.setLog_transaction_type("1");
        bill.setLog_paymethod("0");
        bill.setLog_type("5");
        PayAttachment pay = new PayAttachment();
        pay.setBillBean(bill);
        send(me.imAccount, SessionTypeEnum.P2P, pay, "[账单]");
        // Back as me, one reply goes to friend, so the chat holds messages from both sides.
        signIn(me);
        send(friend.imAccount, SessionTypeEnum.P2P, null, "在吗");

        Activity chat = openChat(friend.imAccount);
        List<String> shown = texts(chat.getWindow().getDecorView());
        // Each attachment must render its own text: the add-friend and screenshot notices use the
        // friend's name, and the bill shows its amount as ￥12.5; the list also takes labels from
        // the bill card and the action bar.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李四", "你好", "在吗", "已加为好友", "李四已截屏",
                "收入金额", "￥12.5", "钱包余额", "领取红包", "红包", "转账")));
        // the chat's own actions: red packet and transfer only
        assertEquals(View.VISIBLE, chat.findViewById(R.id.action_transfer).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.action_team_manage).getVisibility());

        // an empty box sends nothing; a written text shows at once and is kept
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Spaces alone count as empty, so the item count taken here must be the same after the
        // send click.
        int count = list.getAdapter().getItemCount();
        EditText input = chat.findViewById(R.id.message_input);
        input.setText("  ");
        chat.findViewById(R.id.action_send).performClick();
        assertEquals(count, list.getAdapter().getItemCount());
        input.setText("晚上见");
        chat.findViewById(R.id.action_send).performClick();
        // Idling lets the send finish. The text must show and the input must be cleared. Reopening
        // the chat must load the text again from the store.
        idle();
        assertTrue(texts(chat.getWindow().getDecorView()).contains("晚上见"));
        assertEquals("", input.getText().toString());
        assertTrue(texts(openChat(friend.imAccount).getWindow().getDecorView()).contains("晚上见"));

        // what reaches me while the chat is open shows when it is of this chat
        ImStore.serverSend("someone", me.imAccount, SessionTypeEnum.P2P, "别的会话");
        // Both messages reach me through the server, one from an unrelated account; only the one
        // from friend belongs to this P2P session.
        ImStore.serverSend(friend.imAccount, me.imAccount, SessionTypeEnum.P2P, "刚到");
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("刚到"));
        assertFalse(texts(chat.getWindow().getDecorView()).contains("别的会话"));

        // Tapping the bill card opens PersonBudgetDetailActivity, with the bill's log_id 77 passed
        // as a string.
        tapMessage(chat, "￥12.5");
        Activity detail = follow(chat, PersonBudgetDetailActivity.class);
        assertEquals("77", detail.getIntent().getStringExtra("log_id"));
    }

    @Test
    public void cardOpensTheSharedUsersProfile() {
        Store.User guest = user("王五");
        // friend sends a card naming guest; tapping the card in my chat must open guest's profile,
        // not the sender's.
        CardAttachment card = new CardAttachment();
        card.setUserCardId(guest.imAccount);
        card.setUserCardNickName("王五");
        signIn(friend);
        send(me.imAccount, SessionTypeEnum.P2P, card, "[名片]");
        signIn(me);
        Activity chat = openChat(friend.imAccount);
        tapMessage(chat, "王五");
        Activity profile = follow(chat, UserProfileActivity.class);
        assertEquals(guest.imAccount, profile.getIntent().getStringExtra("EXTRA_ACCOUNT"));
    }

    @Test
    public void serviceBotQuestionIsSentAndReported() {
        // The attachment is parsed from JSON of type 17. It holds two questions: id 3, which the
        // server answers, and id 0, which it refuses.
        MsgAttachment questions = new CustomAttachParser().parse("{\"type\":17,\"data\":{\"title\":\"猜你想问\","
                + "\"questionsList\":[{\"questions_id\":3,\"questions_title\":\"如何发红包？\"},{\"questions_id\":0,\"questions_title\":\"旧问题\"}]}}");
        signIn(friend);
        send(me.imAccount, SessionTypeEnum.P2P, questions, "[问题]");
        signIn(me);
        Activity chat = openChat(friend.imAccount);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("猜你想问"));

        // Tapping a question sends its title. The wait ends once the title occurs twice in the
        // view texts, the later one being the sent message.
        findText(chat.getWindow().getDecorView(), "如何发红包？").performClick();
        // sent as my text message, below the list
        waitFor(() -> texts(chat.getWindow().getDecorView()).lastIndexOf("如何发红包？") > texts(chat.getWindow().getDecorView()).indexOf("如何发红包？"));
        // a question the server does not know is refused
        findText(chat.getWindow().getDecorView(), "旧问题").performClick();
        waitFor(() -> "抱歉，服务器出错！".equals(toast()));
    }

    @Test
    public void teamChatHasNoTransferAndConfirmsAnInvitation() {
        Store.User guest = user("王五");
        signIn(me);
        // The team is created by me, with friend as member; the invitation below lists me in its
        // owner array.
        Team team = createTeam("家人群", friend.imAccount);
        signIn(friend);
        JSONArray owner = new JSONArray();
        owner.add(me.imAccount);
        // friend sends the team an invitation for guest.
        send(team.getId(), SessionTypeEnum.Team, InviteSureAttachment.obtain(friend.imAccount, "1", "欢迎", guest.imAccount, owner), "[邀请]");
        signIn(me);

        // A bare Activity serves as the context NimUIKit starts the team session from; follow then
        // builds the MessageActivity it launched.
        Activity home = Robolectric.setupActivity(Activity.class);
        NimUIKit.startTeamSession(home, team.getId());
        Activity chat = follow(home, MessageActivity.class);
        List<String> shown = texts(chat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("家人群"));
        // Unlike the P2P chat, this team chat hides the transfer action.
        assertEquals(View.GONE, chat.findViewById(R.id.action_transfer).getVisibility());
        ImStore.serverSend(friend.imAccount, team.getId(), SessionTypeEnum.Team, "群里好");
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("群里好"));

        // The invitation appears in invite_message as text with a clickable span. The span's
        // onClick is called directly, as a tap on that part of the text would.
        TextView invite = chat.findViewById(R.id.invite_message);
        assertEquals("李四想邀请1位朋友加入群聊，去确认", invite.getText().toString());
        ((Spanned) invite.getText()).getSpans(0, invite.length(), ClickableSpan.class)[0].onClick(invite);
        Activity sure = follow(chat, TeamInviteSureDetailActivity.class);
        assertTrue(texts(sure.getWindow().getDecorView()).contains("王五"));
        sure.findViewById(R.id.invite_item_lly).performClick();
        Activity profile = follow(sure, UserProfileActivity.class);
        assertEquals(guest.imAccount, profile.getIntent().getStringExtra("EXTRA_ACCOUNT"));
        // Confirming adds guest to the team. The member lookup must then find him, the button must
        // read 已确认, and the confirm screen must stay open.
        sure.findViewById(R.id.bottom_invite).performClick();
        waitFor(() -> "添加群成员成功".equals(toast()));
        assertNotNull(NIMClient.getService(TeamService.class).getTeamMember(team.getId(), guest.imAccount));
        assertEquals("已确认", ((TextView) sure.findViewById(R.id.invite_btn)).getText().toString());
        assertFalse(sure.isFinishing());
    }

    /**
     * Creates a team through TeamService as the signed-in user and blocks with waitFor until the
     * callback delivers it. A null result leaves the slot empty, so that case ends in a waitFor
     * timeout, not a returned null.
     */
    static Team createTeam(String name, String... members) {
        // A one-element array lets the anonymous callback write the result that the method then
        // reads.
        final Team[] made = new Team[1];
        NIMClient.getService(TeamService.class).createTeam(Collections.singletonMap(TeamFieldEnum.Name, (Serializable) name),
                Arrays.asList(members)).setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team result, Throwable exception) {
                made[0] = result;
            }
        });
        waitFor(() -> made[0] != null);
        return made[0];
    }
}
