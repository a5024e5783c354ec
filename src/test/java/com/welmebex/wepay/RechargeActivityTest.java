/*
 * Tests of recharging the wallet. With userPays on, the recharge finishes, the result screen shows
 * success and the amount, and the balance rises. With it off, the default restored by tearDown,
 * the payment is cancelled, the form stays open and the balance stays 0.00.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.openWallet;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.userPays;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmebex.wepay.ui.activity.EndingActivity;
import com.welmebex.wepay.ui.activity.MainActivity;
import com.welmebex.wepay.ui.activity.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recharge the user pays ends on the result screen and raises the balance. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    @After
    public void tearDown() {
        userPays(false);
    }

    @Test
    public void paidRechargeEndsOnTheResultScreen() throws Exception {
        openWallet("钱七");
        userPays(true);
        RechargeActivity a = start(RechargeActivity.class, null);
        // The confirm button is disabled until an amount is typed.
        assertFalse(a.findViewById(R.id.sure).isEnabled());
        type(a, R.id.amount, "12.34");
        tap(a, R.id.sure);
        waitFor(a::isFinishing);
        Intent ending = shadowOf(a).getNextStartedActivity();
        assertEquals(EndingActivity.class.getName(), ending.getComponent().getClassName());
        // The result screen is built from the intent the recharge started, so what it shows comes
        // from that intent.
        EndingActivity e = start(EndingActivity.class, ending);
        assertEquals("充值成功", text(e.findViewById(R.id.tv_result)));
        // The amount is shown after "¥ " as typed, 12.34.
        assertEquals("¥ 12.34", text(e.findViewById(R.id.tv_amount)));
        MainActivity m = start(MainActivity.class, null);
        // A new wallet starts at zero, so the balance equals the recharge.
        waitFor(() -> "12.34".equals(text(m.findViewById(R.id.tv_balance))));
    }

    @Test
    public void unpaidRechargeTellsWhyAndKeepsTheBalance() throws Exception {
        openWallet("钱七");
        RechargeActivity a = start(RechargeActivity.class, null);
        type(a, R.id.amount, "5");
        tap(a, R.id.sure);
        // The toast carries the payment step's "user cancelled" reason.
        waitForToast("用户取消");
        assertFalse(a.isFinishing());
        MainActivity m = start(MainActivity.class, null);
        waitFor(() -> "0.00".equals(text(m.findViewById(R.id.tv_balance))));
    }
}
