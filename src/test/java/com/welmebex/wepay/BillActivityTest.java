/*
 * Robolectric tests of the wallet bill screen. Each test opens a wallet, recharges it through the
 * support class, then starts BillActivity and reads its record list. list is shared with the other
 * wallet tests to reach that RecyclerView.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.openWallet;
import static com.caldeto.userapp.TestSupport.recharge;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.wepay.ui.activity.BillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bill lists the wallet's expenses and incomes; the red packet record lists packets sent. */
@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {
    @Test
    public void listsIncomesAndExpenses() throws Exception {
        openWallet("孙八");
        recharge("20");
        recharge("1.15");
        BillActivity a = start(BillActivity.class, null);
        // The bill opens on expenses, and recharges are incomes, so the list starts empty and the
        // empty label shows.
        waitFor(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list(a).getAdapter().getItemCount());
        tap(a, R.id.tv_income);
        // Switching to incomes reloads the list with both recharges.
        waitFor(() -> list(a).getAdapter().getItemCount() == 2);
        // Lets the RecyclerView lay out its rows before child views are read.
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
        // The first row is the most recent recharge, 1.15, shown with a plus sign.
        View newest = list(a).getChildAt(0);
        assertEquals("充值", ((android.widget.TextView) newest.findViewById(R.id.tv_trade_type)).getText().toString());
        assertEquals("+1.15", ((android.widget.TextView) newest.findViewById(R.id.tv_trade_amount)).getText().toString());
    }

    @Test
    public void redPacketRecordShowsOnlyPacketsSent() throws Exception {
        openWallet("孙八");
        recharge("20");
        // The extra type=send turns the screen into the red packet record; a recharge is no sent
        // packet, so it shows empty.
        BillActivity a = start(BillActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillActivity.class).putExtra("type", "send"));
        assertEquals("红包记录", text(a.findViewById(R.id.webox_toolbar_name)));
        waitFor(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_record);
    }
}
