/*
 * Tests of the wallet home screen: the balance after a recharge, and the screen each entry row
 * starts. assertOpens taps a row and reads the started intent from the shadow. Because
 * getNextStartedActivity consumes the intent, each call sees only the screen its own tap started.
 * The authType extra decides whether the password entries show.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.openWallet;
import static com.caldeto.userapp.TestSupport.recharge;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmebex.wepay.ui.activity.BillActivity;
import com.welmebex.wepay.ui.activity.MainActivity;
import com.welmebex.wepay.ui.activity.OrderPayActivity;
import com.welmebex.wepay.ui.activity.RechargeActivity;
import com.welmebex.wepay.ui.activity.RedPacketActivity;
import com.welmebex.wepay.ui.activity.ServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet home shows the balance and leads each entry where its name says. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsTheBalanceAndOpensEachEntry() throws Exception {
        openWallet("赵六");
        recharge("8.5");
        // With authType "0" the password button is visible; the second test starts without the
        // extra and finds it hidden.
        MainActivity a = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("authType", "0"));
        // The balance has two decimals, so a recharge of 8.5 shows as 8.50.
        waitFor(() -> "8.50".equals(text(a.findViewById(R.id.tv_balance))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_check_password).getVisibility());
        assertOpens(a, R.id.rl_recharge, RechargeActivity.class);
        assertOpens(a, R.id.rl_bill, BillActivity.class);
        assertOpens(a, R.id.rl_red_packet, RedPacketActivity.class);
        assertOpens(a, R.id.rl_value_added, ServicesActivity.class);
        assertOpens(a, R.id.order_pay, OrderPayActivity.class);
        // a wallet function runs in the SDK, where the user cancels
        tap(a, R.id.rl_withdraw);
        // The toast joins the function's name with the SDK's reason.
        waitForToast("提现:用户取消");
    }

    @Test
    public void withoutSecondAuthorisationThePasswordEntriesAreHidden() throws Exception {
        openWallet("赵六");
        MainActivity a = start(MainActivity.class, null);
        assertEquals(View.GONE, a.findViewById(R.id.btn_check_password).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.delete_cer).getVisibility());
    }

    private static void assertOpens(MainActivity a, int id, Class<?> screen) {
        tap(a, id);
        // If the tap started nothing, the intent is null and the test ends in a
        // NullPointerException rather than an assertion failure.
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
