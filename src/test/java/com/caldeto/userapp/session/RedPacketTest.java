/*
 * Tests sending and opening red packets in chats. Each test starts with me funded and payments set
 * to succeed through userPays, which tearDown resets. sendPacket types an amount on a send screen,
 * submits it and hands the result back to the chat. tapPacket and openPacket open a packet from
 * the chat as the signed-in user. Cases: a one-to-one packet, a refused payment, a group packet
 * for one chosen receiver, and an ordinary group packet paid per share.
 */
package com.caldeto.userapp.session;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.fundedWallet;
import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.openChat;
import static com.caldeto.userapp.TestSupport.returnResult;
import static com.caldeto.userapp.TestSupport.signIn;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tapMessage;
import static com.caldeto.userapp.TestSupport.texts;
import static com.caldeto.userapp.TestSupport.toast;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.userPays;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.userapp.R;
import com.caldeto.userapp.session.activity.MessageActivity;
import com.caldeto.userapp.session.activity.SelfRpDetailActivity;
import com.caldeto.userapp.session.activity.SendGroupRedActivity;
import com.caldeto.userapp.session.activity.SendSingleRedActivity;
import com.caldeto.userapp.session.activity.WhoOpenRedActivity;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** One-to-one red packet, group red packet (one receiver; equal shares), opening a packet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RedPacketTest {

    /**
     * Fresh users for each test; fundedWallet gives me money to pay with.
     */
    private Store.User me;
    private Store.User friend;

    @Before
    public void setUp() throws Exception {
        friend = user("李四");
        me = user("张三");
        fundedWallet(me);
        // userPays(true) lets payments go through. It is global state, so tearDown sets it back,
        // and unpaidPacketIsNotSent turns it off itself.
        userPays(true);
    }

    @After
    public void tearDown() {
        userPays(false);
    }

    /** Types the amount on the send screen and pays; true when it came back with the packet. */
    private boolean sendPacket(Activity chat, Activity send, int moneyField, String money) {
        ((EditText) send.findViewById(moneyField)).setText(money);
        // Returns false instead of failing when the send screen does not finish before waitFor
        // gives up, which is how a refused payment shows.
        send.findViewById(R.id.send_red_tv).performClick();
        try {
            waitFor(send::isFinishing);
        } catch (AssertionError timedOut) {
            return false;
        }
        // Hands the finished screen's result back to the chat before reporting success.
        returnResult(send, chat);
        return true;
    }

    /** Opens the packet shown with this text in the chat; the dialog it showed. */
    private Dialog tapPacket(Activity chat, String text) {
        // The latest dialog is remembered, so the wait can tell a new dialog from one already
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        tapMessage(chat, text);
        // Waits for a different dialog that is also showing, since the tap may open it only after
        // queued work.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void singlePacketIsPaidSentAndOpenedByTheFriend() {
        Activity chat = openChat(friend.imAccount);
        chat.findViewById(R.id.action_red_packet).performClick();
        Activity send = follow(chat, SendSingleRedActivity.class);
        // With no amount typed, submitting is refused at once with a toast.
        send.findViewById(R.id.send_red_tv).performClick();
        assertEquals("请输入红包金额！", toast());

        // 2.01 is paid and sent; the chat then shows the packet card with its greeting.
        assertTrue(sendPacket(chat, send, R.id.money_sing_et, "2.01"));
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("个人红包"));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("恭喜发财，大吉大利"));

        // The friend opens it
        signIn(friend);
        Activity friendChat = openChat(me.imAccount);
        // As friend, the packet dialog shows the sender's name. Opening it closes the dialog and
        // leads to a detail showing one packet of 2.01.
        Dialog dialog = tapPacket(friendChat, "个人红包");
        assertEquals("张三", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.iv_open_rp).performClick();
        waitFor(() -> !dialog.isShowing());
        Activity detail = follow(friendChat, SelfRpDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1个红包共2.01元"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("2.01元"));
        // The chat also gets a notice that friend took my packet and it is used up.
        waitFor(() -> texts(friendChat.getWindow().getDecorView()).contains("李四领取了张三的红包，红包已被领完"));

        // opened already: straight to the detail
        tapMessage(friendChat, "个人红包");
        // Waits for the started activity, since the second tap may start the detail only after
        // queued work.
        waitFor(() -> org.robolectric.Shadows.shadowOf(friendChat).peekNextStartedActivity() != null);
        follow(friendChat, SelfRpDetailActivity.class);
    }

    @Test
    public void unpaidPacketIsNotSent() {
        // Payment is turned off for this test. sendPacket then times out on the send screen, the
        // toast reads 用户取消, and no card reaches the chat.
        userPays(false);
        Activity chat = openChat(friend.imAccount);
        chat.findViewById(R.id.action_red_packet).performClick();
        Activity send = follow(chat, SendSingleRedActivity.class);
        assertFalse(sendPacket(chat, send, R.id.money_sing_et, "2"));
        assertEquals("用户取消", toast());
        assertFalse(texts(chat.getWindow().getDecorView()).contains("个人红包"));
    }

    @Test
    public void groupPacketForOneReceiverOnlyHeOpens() {
        Store.User guest = user("王五");
        signIn(me);
        // A team of three, me, friend and guest, which the send screen reports as 本群共3人.
        Team team = ChatScreenTest.createTeam("家人群", friend.imAccount, guest.imAccount);
        Activity home = Robolectric.setupActivity(Activity.class);
        NimUIKit.startTeamSession(home, team.getId());
        Activity chat = follow(home, MessageActivity.class);
        chat.findViewById(R.id.action_red_packet).performClick();
        Activity send = follow(chat, SendGroupRedActivity.class);
        assertEquals("本群共3人", ((TextView) send.findViewById(R.id.tv_team_member_num)).getText().toString());
        ((EditText) send.findViewById(R.id.money_group_et)).setText("2");
        // With an amount but no count, the group send is refused.
        send.findViewById(R.id.send_red_tv).performClick();
        assertEquals("请输入红包个数！", toast());

        // A receiver is chosen instead. The member list holds the two others, and friend's row is
        // found by name, so either order works.
        send.findViewById(R.id.everyone_tv).performClick();
        Activity who = follow(send, WhoOpenRedActivity.class);
        ListView members = who.findViewById(R.id.member_list);
        waitFor(() -> members.getCount() == 2);
        int friendRow = "李四".equals(members.getItemAtPosition(0)) ? 0 : 1;
        // Clicking the row and returning the result to the send screen makes it a one-receiver
        // packet: the title reads 领取人： and the count row is hidden.
        members.performItemClick(members.getChildAt(friendRow), friendRow, friendRow);
        returnResult(who, send);
        assertEquals("领取人：", ((TextView) send.findViewById(R.id.title_bar)).getText().toString());
        assertEquals(View.GONE, send.findViewById(R.id.ll_red_num).getVisibility());
        // No count is typed; the chosen receiver takes its place.
        assertTrue(sendPacket(chat, send, R.id.money_group_et, "2"));
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("张三的红包"));

        // someone else may only look at who took it
        signIn(guest);
        // guest's dialog hides the open button and only offers to look at who took the packet; it
        // is closed and the loopers idled before the user switch.
        Activity guestChat = startTeamChat(team);
        Dialog guestDialog = tapPacket(guestChat, "张三的红包");
        assertEquals(View.GONE, guestDialog.findViewById(R.id.iv_open_rp).getVisibility());
        assertEquals(View.VISIBLE, guestDialog.findViewById(R.id.tv_look_others).getVisibility());
        guestDialog.findViewById(R.id.iv_close).performClick();
        idle();

        signIn(friend);
        Activity friendChat = startTeamChat(team);
        // friend, the chosen receiver, opens it and gets the whole 2.00; the summary line starts
        // with one of one taken.
        Activity detail = openPacket(friendChat, "张三的红包");
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("2.00元"));
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("已领取1/1个,共2.0/2.00元，")));
    }

    @Test
    public void ordinaryGroupPacketCostsWhatItsReceiversGet() {
        Store.User guest = user("王五");
        signIn(me);
        Team team = ChatScreenTest.createTeam("同学群", friend.imAccount, guest.imAccount);
        Activity chat = startTeamChat(team);
        chat.findViewById(R.id.action_red_packet).performClick();
        Activity send = follow(chat, SendGroupRedActivity.class);
        // The type dialog switches to the normal type, in which the typed 1.15 is each share. Two
        // shares cost 2 × 1.15 = 2.30, and the wallet then shows 97.70.
        send.findViewById(R.id.ll_red_type_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal_type).performClick();
        ((EditText) send.findViewById(R.id.number_et)).setText("2");
        assertTrue(sendPacket(chat, send, R.id.money_group_et, "1.15"));
        // The balance is read from another package's MainActivity, started with no intent.
        Activity wallet = start(com.welmebex.wepay.ui.activity.MainActivity.class, null);
        waitFor(() -> "97.70".equals(((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString()));

        signIn(friend);
        Activity friendChat = startTeamChat(team);
        Activity detail = openPacket(friendChat, "张三的红包");
        // friend takes one share: 1 of 2 taken, 1.15 of 2.30 paid out.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("已领取1/2个,共1.15/2.30元"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("1.15元"));
    }

    /** Opens the packet from the chat; returns the detail screen that follows. */
    private Activity openPacket(Activity chat, String packet) {
        Dialog dialog = tapPacket(chat, packet);
        // Only a user allowed to open the packet gets this button; for others iv_open_rp is
        // hidden, as the guest case shows.
        dialog.findViewById(R.id.iv_open_rp).performClick();
        waitFor(() -> !dialog.isShowing());
        return follow(chat, SelfRpDetailActivity.class);
    }

    /**
     * Opens a team chat for the signed-in user: a bare activity starts the session, and follow
     * builds the MessageActivity it launched.
     */
    private static Activity startTeamChat(Team team) {
        Activity home = Robolectric.setupActivity(Activity.class);
        NimUIKit.startTeamSession(home, team.getId());
        return follow(home, MessageActivity.class);
    }
}
