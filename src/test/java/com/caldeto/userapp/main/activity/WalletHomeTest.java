/*
 * Tests the path into the wallet. From the me tab of MainActivity, the wallet row goes straight to
 * PersonalWalletActivity, or, once security verification is set in UserPreferences, through the
 * gesture gate EnterWalletPatternActivity, which passes the name extra on. The wallet must show
 * the stored balance and open a recharge page whose URL is built from web_host and the user's IM
 * account. It must mask the balance when privacy is on. The test user's fields act as the server
 * state these screens read.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.draw;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The gesture gate, then the wallet home (balance, privacy, recharge page). */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {

    /**
     * Kept so each test can seed server-side fields such as user_hand_paw and user_money before a
     * screen starts.
     */
    private Store.User user;

    @Before
    public void setUp() {
        user = user("我");
    }

    @Test
    public void meTabRowOpensTheGateWhenLockedElseTheWallet() {
        MainActivity main = start(MainActivity.class, new Intent());
        String name = ((TextView) main.findViewById(R.id.me_name)).getText().toString();
        tap(main, R.id.me_row_wallet);
        nextStarted(main, PersonalWalletActivity.class);
        // Setting this preference makes the same row tap open the gate instead of the wallet; the
        // name shown in me_name must travel in the gate's intent.
        UserPreferences.setIsSecurityverification(true);
        tap(main, R.id.me_row_wallet);
        Intent gate = nextStarted(main, EnterWalletPatternActivity.class);
        assertEquals(name, gate.getStringExtra("name"));
    }

    @Test
    public void gestureGateOpensTheWallet() {
        // Drawing 0,4,8,5 does not match the stored 0125 and is refused with a toast; a second
        // drawing, 0,1,2,5 on the same gate, starts the wallet with the name extra kept.
        user.fields.put("user_hand_paw", "0125");
        Intent intent = new Intent().putExtra("name", "张三");
        EnterWalletPatternActivity gate = start(EnterWalletPatternActivity.class, intent);
        draw(gate.findViewById(R.id.patternLockerView), 0, 4, 8, 5);
        waitForToast("手势密码错误");

        draw(gate.findViewById(R.id.patternLockerView), 0, 1, 2, 5);
        Intent next = nextStarted(gate, PersonalWalletActivity.class);
        assertEquals("张三", next.getStringExtra("name"));
    }

    @Test
    public void balanceHiddenWhenPrivateAndRechargePage() {
        user.fields.put("user_money", "100.00");
        PersonalWalletActivity wallet = start(PersonalWalletActivity.class, new Intent().putExtra("name", "张三"));
        TextView money = wallet.findViewById(R.id.tv_money);
        waitFor(() -> "100.00".equals(money.getText().toString()));
        assertEquals("张三", ((TextView) wallet.findViewById(R.id.tv_name)).getText().toString());

        tap(wallet, R.id.btn_recharge);
        Intent web = nextStarted(wallet, MineWebViewRechargeActivity.class);
        // Expected URL is web_host plus the recharge path with user_id set to the IM account; the
        // recharge activity must load exactly that string into its WebView.
        String url = wallet.getString(R.string.web_host) + "/web/jump/page/recharge?user_id=" + user.imAccount;
        assertEquals(url, web.getStringExtra("url"));
        MineWebViewRechargeActivity page = start(MineWebViewRechargeActivity.class, web);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // With privacy on, a new wallet screen shows five asterisks instead of the amount, even
        // with no name extra.
        UserPreferences.setKeyIsPrivacy(true);
        PersonalWalletActivity hidden = start(PersonalWalletActivity.class, new Intent());
        TextView stars = hidden.findViewById(R.id.tv_money);
        waitFor(() -> "*****".equals(stars.getText().toString()));
    }
}
