/*
 * Tests of the wallet configuration screen. A wallet made with openWallet is prefilled as the
 * wallet id. Confirming checks it with the backend and starts the wallet home with the masked name
 * and the auth type as extras. An unknown id is refused with a toast and starts nothing, and the
 * open button leads to the opening form.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.openWallet;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmebex.wepay.ui.activity.MainActivity;
import com.welmebex.wepay.ui.activity.OpenWalletActivity;
import com.welmebex.wepay.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The configuration screen checks the wallet with the backend, then opens the wallet home. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void signsInToTheTypedWallet() throws Exception {
        String walletId = openWallet("李四");
        StartActivity a = start(StartActivity.class, null);
        // The id of the wallet just opened is prefilled.
        assertEquals(walletId, text(a.findViewById(R.id.et_wallet_id)));
        type(a, R.id.et_auth_type, "0");
        tap(a, R.id.sure);
        // The backend check is asynchronous; peek waits without taking the intent read on the next
        // line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The name reaches the home screen masked: the two-character name's first character
        // becomes *.
        assertEquals("*四", next.getStringExtra("name"));
        // The typed auth type is passed on unchanged.
        assertEquals("0", next.getStringExtra("authType"));
    }

    @Test
    public void unknownWalletIsRefused() throws Exception {
        StartActivity a = start(StartActivity.class, null);
        type(a, R.id.et_wallet_id, "1234");
        tap(a, R.id.sure);
        // "1234" matches no wallet, so the toast asks to open a wallet first.
        waitForToast("钱包不存在，请先开通钱包");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void openLeadsToTheOpenWalletScreen() {
        StartActivity a = start(StartActivity.class, null);
        tap(a, R.id.open);
        assertEquals(OpenWalletActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

}
