package com.caldeto.userapp.session;

import static com.caldeto.userapp.session.ChatTestSupport.await;
import static com.caldeto.userapp.session.ChatTestSupport.fundedWallet;
import static com.caldeto.userapp.session.ChatTestSupport.openChat;
import static com.caldeto.userapp.session.ChatTestSupport.payScreenPays;
import static com.caldeto.userapp.session.ChatTestSupport.returnResult;
import static com.caldeto.userapp.session.ChatTestSupport.signIn;
import static com.caldeto.userapp.session.ChatTestSupport.startNext;
import static com.caldeto.userapp.session.ChatTestSupport.tapMessage;
import static com.caldeto.userapp.session.ChatTestSupport.texts;
import static com.caldeto.userapp.session.ChatTestSupport.toast;
import static com.caldeto.userapp.session.ChatTestSupport.user;
import static org.junit.Assert.assertEquals;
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

/** J29 a transfer: paid, sent into the chat, confirmed by the receiver, shown as taken. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TransferTest {

    @After
    public void tearDown() {
        payScreenPays(false);
    }

    @Test
    public void transferIsPaidSentAndConfirmedByTheReceiver() throws Exception {
        Store.User friend = user("李四");
        Store.User me = user("张三");
        fundedWallet(me);
        payScreenPays(true);
        Activity chat = openChat(friend.imAccount);
        chat.findViewById(R.id.action_transfer).performClick();
        Activity transfer = startNext(chat);
        assertTrue(transfer instanceof TransferActivity);
        transfer.findViewById(R.id.send_red_tv).performClick();
        assertEquals("请输入转账金额！", toast());
        ((EditText) transfer.findViewById(R.id.money_sing_et)).setText("1.15");
        transfer.findViewById(R.id.send_red_tv).performClick();
        await(transfer::isFinishing);
        returnResult(transfer, chat);
        await(() -> texts(chat.getWindow().getDecorView()).contains("转账给李四"));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("￥1.15"));

        // the sender looking at it leaves it waiting
        tapMessage(chat, "￥1.15");
        Activity mine = startNext(chat);
        await(() -> texts(mine.getWindow().getDecorView()).contains("￥1.15"));
        assertEquals(View.GONE, mine.findViewById(R.id.btn_commit).getVisibility());

        signIn(friend);
        Activity friendChat = openChat(me.imAccount);
        assertTrue(texts(friendChat.getWindow().getDecorView()).contains("转账给你"));
        tapMessage(friendChat, "￥1.15");
        Activity detail = startNext(friendChat);
        assertTrue(detail instanceof SeeTransferDetailActivity);
        await(() -> detail.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_commit).performClick();
        await(() -> "收款成功".equals(toast()) && detail.isFinishing());
        await(() -> texts(friendChat.getWindow().getDecorView()).contains("已收款"));

        signIn(me);
        Activity again = openChat(friend.imAccount);
        assertTrue(texts(again.getWindow().getDecorView()).contains("已收款"));
    }
}
