/*
 * Tests the registration screen. A requested code, matching passwords and a ticked agreement box
 * create the account on the backend and sign the user in, with the account id cached and the token
 * stored. The screen then starts FillUserNameAndImageActivity and finishes itself. The agreement
 * link must open MineWebViewActivity on the local test server's agreement page. Mismatched
 * passwords and an unticked box must each be refused with their toast.
 */
package com.caldeto.userapp.login;

import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.requestCode;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.MineWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Types the code as given without requesting one from the server, so this helper serves the
     * refusal cases, where the passwords or the agreement box decide the outcome.
     */
    private RegisterActivity fill(String phone, String code, String password, String again) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_account_et, phone);
        type(register, R.id.register_code, code);
        type(register, R.id.register_password, password);
        type(register, R.id.register_sure_pwd, again);
        return register;
    }

    @Test
    public void registerLogsIntoImAndAsksForNameAndAvatar() {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(register, R.id.register_account_et, R.id.get_code_register, phone);
        type(register, R.id.register_code, code);
        type(register, R.id.register_password, "secret1");
        type(register, R.id.register_sure_pwd, "secret1");
        ((CheckBox) register.findViewById(R.id.checkbox_register)).setChecked(true);
        tap(register, R.id.register_commit_btn);

        nextStarted(register, FillUserNameAndImageActivity.class);
        // The record is looked up by phone afterwards, because registration creates it on the
        // backend rather than in the test.
        Store.User user = server().store.userByPhone(phone);
        assertEquals("secret1", user.password);
        assertEquals(String.valueOf(user.id), DemoCache.getAccount());
        assertEquals(user.token, UserPreferences.getuserToken());
        assertTrue(register.isFinishing());
    }

    @Test
    public void agreementOpensItsPageOnThisServer() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register, R.id.user_service_tv);
        android.content.Intent page = nextStarted(register, MineWebViewActivity.class);
        // The URL is searched for as text in the whole extras bundle, so the key it is stored
        // under does not matter; init_id=101 is part of the expected address.
        assertTrue(page.getExtras().toString().contains("http://127.0.0.1:8081/web/jump/page/agreement?init_id=101"));
    }

    @Test
    public void mismatchedPasswordsAndUnreadAgreementAreRefused() {
        // The first form differs only in the repeated password (secret1 against secret2), so the
        // mismatch toast is expected.
        fill(newPhone(), "123456", "secret1", "secret2").findViewById(R.id.register_commit_btn).performClick();
        waitForToast("两次输入密码不一致");
        // The second form has matching passwords but the agreement box is left unticked, so only
        // the agreement check can refuse it.
        tap(fill(newPhone(), "123456", "secret1", "secret1"), R.id.register_commit_btn);
        waitForToast("同意他信协议之后才能进行注册");
    }
}
