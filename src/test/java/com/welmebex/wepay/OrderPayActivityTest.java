/*
 * Tests of paying an order from the wallet balance and refunding it. A refund needs the order's
 * serial number, which is read from the bill row. That is why pay, bill and refund run in that
 * order in one test. A refund is checked against the amount still refundable. userPays is a shared
 * switch, reset after each test.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.openWallet;
import static com.caldeto.userapp.TestSupport.recharge;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.userPays;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welmebex.wepay.ui.activity.BillActivity;
import com.welmebex.wepay.ui.activity.EndingActivity;
import com.welmebex.wepay.ui.activity.MainActivity;
import com.welmebex.wepay.ui.activity.OrderPayActivity;
import com.welmebex.wepay.ui.activity.OrderRefundActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order paid from the balance, then refunded in part by its serial number. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {
    @After
    public void tearDown() {
        userPays(false);
    }

    @Test
    public void paysAnOrderAndRefundsPartOfIt() throws Exception {
        openWallet("周九");
        recharge("10");
        // Without this the payment is cancelled and the order never completes.
        userPays(true);
        OrderPayActivity a = start(OrderPayActivity.class, null);
        type(a, R.id.amount, "6.5");
        type(a, R.id.et_description, "图书");
        tap(a, R.id.add);
        // The pay screen finishes after payment and passes amount and description on to the result
        // screen as string extras, as typed.
        waitFor(a::isFinishing);
        Intent ending = shadowOf(a).getNextStartedActivity();
        assertEquals(EndingActivity.class.getName(), ending.getComponent().getClassName());
        assertEquals("6.5", ending.getStringExtra("amount"));
        assertEquals("图书", ending.getStringExtra("description"));

        // the serial number, as the bill shows it
        BillActivity bill = start(BillActivity.class, null);
        // The order is the only expense after the recharge of 10, so the expense list has exactly
        // one row.
        waitFor(() -> BillActivityTest.list(bill).getAdapter().getItemCount() == 1);
        idle();
        String info = ((TextView) BillActivityTest.list(bill).getChildAt(0).findViewById(R.id.tv_trade_info)).getText().toString();
        // The serial is the last space-separated word of the trade info; with no space lastIndexOf
        // gives -1 and the whole text is taken.
        String serial = info.substring(info.lastIndexOf(' ') + 1);

        OrderRefundActivity r = start(OrderRefundActivity.class, null);
        type(r, R.id.et_ori_serial_number, serial);
        // 9 is more than the 6.5 paid, so it is refused as over the refundable amount.
        type(r, R.id.amount, "9");
        tap(r, R.id.refund);
        waitForToast("退款金额超过可退金额");
        // 2.5 fits within the 6.5 paid and succeeds.
        type(r, R.id.amount, "2.5");
        tap(r, R.id.refund);
        waitForToast("退款成功");
        MainActivity m = start(MainActivity.class, null);
        // Balance: 10 − 6.5 + 2.5 = 6, shown as 6.00.
        waitFor(() -> "6.00".equals(text(m.findViewById(R.id.tv_balance))));
    }

    @Test
    public void orderNeedsADescription() throws Exception {
        openWallet("周九");
        OrderPayActivity a = start(OrderPayActivity.class, null);
        type(a, R.id.amount, "1");
        tap(a, R.id.add);
        // An amount without a description asks for the goods summary; a description without an
        // amount asks for the payment amount.
        waitForToast("请输入商品摘要");
        type(a, R.id.amount, "");
        type(a, R.id.et_description, "图书");
        tap(a, R.id.add);
        waitForToast("请输入支付金额");
        // Neither refused attempt starts the result screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unknownOrderIsNotRefunded() throws Exception {
        openWallet("周九");
        OrderRefundActivity r = start(OrderRefundActivity.class, null);
        type(r, R.id.et_ori_serial_number, "999");
        tap(r, R.id.refund);
        // The amount is checked before the order is looked up: with no amount the toast asks for
        // it, and only with 1 entered does serial 999 give "original order does not exist".
        waitForToast("请输入退款金额");
        type(r, R.id.amount, "1");
        tap(r, R.id.refund);
        waitForToast("原订单不存在");
    }
}
