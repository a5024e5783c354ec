/*
 * Robolectric test of a money transfer in a chat, run from both sides by switching the signed-in
 * user between steps. The sender pays from the chat's transfer form, the receiver confirms it from
 * the message's detail screen, and the sender then sees it as received. userPays is a shared
 * switch that decides whether the payment step succeeds. tearDown turns it off after each test, so
 * the second test, which never sets it, gets a cancelled payment.
 */
package com.caldeto.userapp.session;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.fundedWallet;
import static com.caldeto.userapp.TestSupport.openChat;
import static com.caldeto.userapp.TestSupport.returnResult;
import static com.caldeto.userapp.TestSupport.signIn;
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
import android.view.View;
import android.widget.EditText;

import com.caldeto.userapp.R;
import com.caldeto.userapp.session.activity.SeeTransferDetailActivity;
import com.caldeto.userapp.session.activity.TransferActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** A transfer: paid, sent into the chat, confirmed by the receiver, shown as taken. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TransferTest {

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so a payment switched on here cannot leak into the
        // next test.
        userPays(false);
    }

    @Test
    public void transferIsPaidSentAndConfirmedByTheReceiver() throws Exception {
        Store.User friend = user("李四");
        Store.User me = user("张三");
        fundedWallet(me);
        // Lets the payment succeed, so the form finishes instead of showing the cancel toast.
        userPays(true);
        Activity chat = openChat(friend.imAccount);
        chat.findViewById(R.id.action_transfer).performClick();
        Activity transfer = follow(chat, TransferActivity.class);
        transfer.findViewById(R.id.send_red_tv).performClick();
        // Sending with no amount is refused with a toast asking for the transfer amount.
        assertEquals("请输入转账金额！", toast());
        ((EditText) transfer.findViewById(R.id.money_sing_et)).setText("1.15");
        transfer.findViewById(R.id.send_red_tv).performClick();
        // The form finishes only once the payment has gone through.
        waitFor(transfer::isFinishing);
        // Robolectric does not deliver activity results by itself, so the form's result is handed
        // back to the chat here before the chat can post the message.
        returnResult(transfer, chat);
        // The message appears asynchronously, so the test waits for its "transfer to" line before
        // checking the ￥1.15 amount.
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("转账给李四"));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("￥1.15"));

        // the sender looking at it leaves it waiting
        tapMessage(chat, "￥1.15");
        Activity mine = follow(chat, SeeTransferDetailActivity.class);
        waitFor(() -> texts(mine.getWindow().getDecorView()).contains("￥1.15"));
        // The confirm button stays gone on the sender's side, so only the receiver can collect.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_commit).getVisibility());

        // From here on the receiver is signed in, and the same message reads "transfer to you" in
        // their chat.
        signIn(friend);
        Activity friendChat = openChat(me.imAccount);
        assertTrue(texts(friendChat.getWindow().getDecorView()).contains("转账给你"));
        tapMessage(friendChat, "￥1.15");
        Activity detail = follow(friendChat, SeeTransferDetailActivity.class);
        // The confirm button shows only once the detail screen has loaded the transfer, hence the
        // wait.
        waitFor(() -> detail.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_commit).performClick();
        // Confirming shows the "collected" toast and closes the detail screen; both must hold
        // before the chat is checked.
        waitFor(() -> "收款成功".equals(toast()) && detail.isFinishing());
        waitFor(() -> texts(friendChat.getWindow().getDecorView()).contains("已收款"));

        // Signed in again as the sender, a newly opened chat also shows the received label, so the
        // confirmation reaches the sender's side too.
        signIn(me);
        Activity again = openChat(friend.imAccount);
        assertTrue(texts(again.getWindow().getDecorView()).contains("已收款"));
    }

    @Test
    public void unpaidTransferSaysWhy() throws Exception {
        Store.User friend = user("李四");
        fundedWallet(user("张三"));
        Activity chat = openChat(friend.imAccount);
        chat.findViewById(R.id.action_transfer).performClick();
        Activity transfer = follow(chat, TransferActivity.class);
        ((EditText) transfer.findViewById(R.id.money_sing_et)).setText("1");
        transfer.findViewById(R.id.send_red_tv).performClick();
        // userPays is still false here, so the payment fails with the "user cancelled" toast.
        waitFor(() -> "用户取消".equals(toast()));
        // A failed payment keeps the form open for another try.
        assertFalse(transfer.isFinishing());
    }
}
