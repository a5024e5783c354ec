/*
 * Tests the personal settings menu and where it leads: each row's target screen, the web pages for
 * about and the agreements, logout, and account cancellation with an SMS code. Started screens are
 * checked with started() and entered with follow. The web pages are fetched over HTTP from the
 * local test server to confirm each body matches the title passed in the intent. Logout and
 * cancellation both end on MainActivity, which then opens LoginByCodeActivity with the IM account
 * cleared.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.reachable;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.started;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.login.LoginByCodeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The settings menu: its rows, the pages and logout; cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    @Test
    public void reachedFromTheMeTab() {
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.me_row_setting);
        follow(main, PersonalSettingActivity.class);
        // Without certification the row opens the certification flow; after
        // setIsCertification(true) the same row opens the already-certified screen.
        tap(main, R.id.me_row_certification);
        follow(main, GoToCirtificationActivity.class);
        UserPreferences.setIsCertification(true);
        tap(main, R.id.me_row_certification);
        follow(main, CertificationAlreadyActivity.class);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        PersonalSettingActivity menu = start(PersonalSettingActivity.class, null);
        assertEquals("1.8.0", text(menu.findViewById(R.id.edition_tv)));
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i.
        int[] rows = {R.id.account_security_lly, R.id.common_use_lly, R.id.feedback_lly, R.id.cancellation_lly};
        List<Class<? extends Activity>> screens = Arrays.asList(SettingAccountSecurity.class,
                CommonUseActivity.class, FeedBackActivity.class, PersonalCancellationActivity.class);
        for (int i = 0; i < rows.length; i++) {
            tap(menu, rows[i]);
            assertEquals(screens.get(i).getName(), started().getComponent().getClassName());
            follow(menu, screens.get(i));
        }
        // The service row opens a chat with a fixed service account passed as the "account" extra.
        tap(menu, R.id.service_lly);
        assertEquals("306000099", started().getStringExtra("account"));
        follow(menu, com.caldeto.userapp.session.activity.MessageActivity.class);

        // Each path is appended to the web page base URL; the user agreement row, for example,
        // ends in agreement?init_id=101.
        String[] pages = {"aboutus", "agreement?init_id=101", "agreement?init_id=109"};
        int[] pageRows = {R.id.about_lly, R.id.user_agreement_lly, R.id.privacy_agreement_lly};
        for (int i = 0; i < pages.length; i++) {
            tap(menu, pageRows[i]);
            MineWebViewActivity page = follow(menu, MineWebViewActivity.class);
            String url = page.getIntent().getStringExtra("mine");
            assertEquals("http://127.0.0.1:8081/web/jump/page/" + pages[i], url);
            // The page is fetched for real, and its body must contain the intent's title extra, so
            // title and URL must match.
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertTrue(r.body().string().contains(page.getIntent().getStringExtra("title")));
            }
        }
    }

    @Test
    public void logout() {
        // A balance of 12.50 is stored so that logout's clearing of it can be checked.
        UserPreferences.setKeyMoney("12.50");
        PersonalSettingActivity menu = start(PersonalSettingActivity.class, null);
        assertTrue(reachable(menu, R.id.tv_exitlogin));
        tap(menu, R.id.tv_exitlogin);
        // Cancelling the confirm dialog starts nothing and keeps the IM login.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_cancel));
        assertNull(started());
        assertEquals(me.imAccount, NimUIKit.getAccount());
        tap(menu, R.id.tv_exitlogin);
        // Confirming goes to MainActivity and then to login, with the IM account, the cached
        // account and the stored balance all cleared.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok));
        MainActivity main = follow(menu, MainActivity.class);
        follow(main, LoginByCodeActivity.class);
        assertNull(NimUIKit.getAccount());
        assertNull(DemoCache.getAccount());
        assertNull(UserPreferences.getKeyMoney());
    }

    @Test
    public void cancelAccount() {
        PersonalSettingActivity menu = start(PersonalSettingActivity.class, null);
        tap(menu, R.id.cancellation_lly);
        PersonalCancellationActivity cancel = follow(menu, PersonalCancellationActivity.class);
        tap(cancel, R.id.tv_cancellation);
        waitFor(() -> started() != null);

        GetCodeChangeUserPswActivity verify = follow(cancel, GetCodeChangeUserPswActivity.class);
        // The shared code screen is reused for cancellation, with its title and button text
        // changed.
        assertEquals("注销", text(verify.findViewById(R.id.title_bar)));
        assertEquals("确认注销", text(verify.findViewById(R.id.btn_next)));
        android.view.View row = verify.findViewById(R.id.phone_layout);
        // A 600 ms idle lets the verify screen settle before a code is requested.
        idleFor(600);
        tap(row.findViewById(R.id.get_code));
        waitFor(() -> server().store.lastCode(me.phone) != null);
        String code = server().store.lastCode(me.phone);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000; a real code of 482913 gives 000000.
        type(row, code.equals("000000") ? "111111" : "000000");
        tap(verify, R.id.btn_next);
        waitForToast("验证码错误");
        // A wrong code leaves the account in the store.
        assertEquals(me, server().store.userByPhone(me.phone));
        assertTrue("the clearing-data spinner stays", !ShadowDialog.getLatestDialog().isShowing());
        // With the real code the account is removed from the store, and the app goes through
        // MainActivity to login with the IM account cleared.
        type(row, code);
        tap(verify, R.id.btn_next);
        waitForToast("账号已注销");
        assertNull(server().store.userByPhone(me.phone));
        MainActivity main = follow(verify, MainActivity.class);
        follow(main, LoginByCodeActivity.class);
        assertNull(NimUIKit.getAccount());
    }
}
