/*
 * Tests of the value-added services grid. Tapping a service gets a token and opens the service in
 * the SDK, and the screen logs the outcome under the ServicesActivity tag, which the tests read
 * through ShadowLog. The second test leaves the screen before the token arrives and checks that no
 * outcome is logged.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.openWallet;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.wepay.ui.activity.ServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** A value-added service gets a token from the backend and opens in its SDK (the user pays nothing). */
@RunWith(RobolectricTestRunner.class)
public class ServicesActivityTest {
    @Test
    public void tappingAServiceOpensItWithAToken() throws Exception {
        openWallet("吴十");
        ServicesActivity a = start(ServicesActivity.class, null);
        RecyclerView grid = a.findViewById(R.id.rl_services);
        Button first = grid.getChildAt(0).findViewById(R.id.item_service_name);
        assertTrue(first.getText().toString().equals("我的金融"));
        first.performClick();
        // The SDK cancels, so the logged line carries source VALUE_ADDED, result FAIL and reason
        // user cancelled.
        waitFor(() -> ShadowLog.getLogsForTag("ServicesActivity").stream()
                .anyMatch(l -> l.msg.equals("来源:VALUE_ADDED处理结果:FAIL错误原因:用户取消")));
    }

    @Test
    public void leavingBeforeTheTokenComesOpensNothing() throws Exception {
        openWallet("吴十");
        ActivityController<ServicesActivity> screen = Robolectric.buildActivity(ServicesActivity.class).setup();
        idleFor(17);
        RecyclerView grid = screen.get().findViewById(R.id.rl_services);
        grid.getChildAt(0).findViewById(R.id.item_service_name).performClick();
        // The screen is destroyed right after the tap, while the token request is still pending.
        screen.pause().stop().destroy();
        // Sleeping and then idling give a late token reply time to arrive and run, so any outcome
        // would be logged before the check.
        Thread.sleep(2000);
        idleFor(100);
        // No line starting with "来源:" means no service was opened.
        assertFalse(ShadowLog.getLogsForTag("ServicesActivity").stream().anyMatch(l -> l.msg.startsWith("来源:")));
    }
}
