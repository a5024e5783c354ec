/*
 * Tests of the wallet opening form. With all four fields filled the add button is enabled, and a
 * valid form opens a wallet and starts StartActivity with the new id prefilled. A malformed ID
 * card number is refused with a toast and the form stays open.
 */
package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welmebex.wepay.ui.activity.OpenWalletActivity;
import com.welmebex.wepay.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening a wallet returns to the configuration screen with the new wallet id. */
@RunWith(RobolectricTestRunner.class)
public class OpenWalletActivityTest {
    @Test
    public void opensAWalletAndOffersItOnTheConfigScreen() throws Exception {
        OpenWalletActivity a = start(OpenWalletActivity.class, null);
        // The add button is disabled on an empty form.
        assertFalse(a.findViewById(R.id.add).isEnabled());
        type(a, R.id.et_name, "王五");
        type(a, R.id.et_id_card_no, "110101199001011234");
        type(a, R.id.et_mobile, "13712345678");
        type(a, R.id.et_nick_name, "小王");
        assertTrue(a.findViewById(R.id.add).isEnabled());
        tap(a, R.id.add);
        waitForToast("开户成功");
        // After success the form starts StartActivity; a fresh StartActivity then shows the new
        // wallet id.
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        StartActivity s = start(StartActivity.class, null);
        String id = text(s.findViewById(R.id.et_wallet_id));
        // The prefilled id must start with the given prefix and differ from the fixed value
        // compared here.
        assertTrue(id.startsWith("62888837") && !id.equals("6288883790000003636"));
    }

    @Test
    public void badIdCardIsRefused() throws Exception {
        OpenWalletActivity a = start(OpenWalletActivity.class, null);
        type(a, R.id.et_name, "王五");
        // A four-digit number fails the ID card format check, which runs when add is tapped.
        type(a, R.id.et_id_card_no, "1234");
        type(a, R.id.et_mobile, "13712345678");
        type(a, R.id.et_nick_name, "小王");
        tap(a, R.id.add);
        waitForToast("身份证号格式有误");
        assertFalse(a.isFinishing());
    }
}
