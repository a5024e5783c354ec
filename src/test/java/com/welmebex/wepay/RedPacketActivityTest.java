/*
 * Tests of the red packet form. A single packet needs the receiver's wallet id and takes its
 * amount from the sender's balance. A group packet, picked in the spinner, swaps the send button
 * and charges the single amount times the count. openWallet returns the new wallet's id.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.openWallet;
import static com.caldeto.userapp.TestSupport.recharge;
import static com.caldeto.userapp.TestSupport.select;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.userPays;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmebex.wepay.ui.activity.BillActivity;
import com.welmebex.wepay.ui.activity.EndingActivity;
import com.welmebex.wepay.ui.activity.MainActivity;
import com.welmebex.wepay.ui.activity.RedPacketActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The red packet form; a single packet paid by the sender reaches the receiver's wallet. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {
    @After
    public void tearDown() {
        userPays(false);
    }

    @Test
    public void singlePacketMovesMoneyToTheReceiver() throws Exception {
        // The receiver's wallet is opened first and its id kept; the wallet opened next is the
        // sender that gets recharged.
        String receiver = openWallet("郑一");
        openWallet("郑二");
        recharge("10");
        userPays(true);
        RedPacketActivity a = start(RedPacketActivity.class, null);
        type(a, R.id.et_target_wallet_id, receiver);
        type(a, R.id.amount, "3");
        type(a, R.id.et_remark, "恭喜发财");
        // The one button sends a single packet; a successful payment finishes the form.
        tap(a, R.id.one);
        waitFor(a::isFinishing);
        Intent ending = shadowOf(a).getNextStartedActivity();
        assertEquals(EndingActivity.class.getName(), ending.getComponent().getClassName());
        assertEquals("3", ending.getStringExtra("amount"));
        MainActivity m = start(MainActivity.class, null);
        // 10 − 3 = 7, shown as 7.00.
        waitFor(() -> "7.00".equals(text(m.findViewById(R.id.tv_balance))));
        // the red packet record (SendFragment) lists it
        BillActivity sent = start(BillActivity.class, new Intent(m, BillActivity.class).putExtra("type", "send"));
        waitFor(() -> BillActivityTest.list(sent).getAdapter().getItemCount() == 1);
        idle();
        assertEquals(View.GONE, sent.findViewById(R.id.tv_empty).getVisibility());
        // The sent packet's amount shows negative with two decimals.
        assertEquals("-3.00", text(sent.findViewById(R.id.tv_trade_amount)));
    }

    @Test
    public void groupPacketCostsSingleAmountTimesCount() throws Exception {
        openWallet("郑三");
        recharge("10");
        userPays(true);
        RedPacketActivity a = start(RedPacketActivity.class, null);
        // Position 1 picks the group type, where the luck button replaces the one button.
        select(a, R.id.spinner_type, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.luck).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.one).getVisibility());
        type(a, R.id.single_amount, "2.01");
        type(a, R.id.num, "3");
        // The total updates as fields are typed: 2.01 × 3 = 6.03, shown after "¥ ".
        assertEquals("¥ 6.03", text(a.findViewById(R.id.symbol2)));
        tap(a, R.id.luck);
        waitFor(a::isFinishing);
        // The amount charged is the total, not the single amount.
        assertEquals("6.03", shadowOf(a).getNextStartedActivity().getStringExtra("amount"));
        MainActivity m = start(MainActivity.class, null);
        // 10 − 6.03 = 3.97.
        waitFor(() -> "3.97".equals(text(m.findViewById(R.id.tv_balance))));
    }

    @Test
    public void singlePacketNeedsAReceiver() throws Exception {
        openWallet("郑二");
        RedPacketActivity a = start(RedPacketActivity.class, null);
        type(a, R.id.amount, "3");
        tap(a, R.id.one);
        // Without a receiver wallet id the form refuses to send and asks for one.
        waitForToast("请输入接收人钱包id");
    }
}
