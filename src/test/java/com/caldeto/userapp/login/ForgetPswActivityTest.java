/*
 * Drives the password-reset screen under Robolectric against the in-process test backend. Each
 * test adds a fresh phone with the password old111, requests a verification code through the
 * screen and submits a new password through reset. The success case checks that the stored user
 * record now holds the new password and that the activity finishes. The failure case sends a code
 * that cannot match, then checks that the record keeps old111 and the screen stays open.
 */
package com.caldeto.userapp.login;

import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.requestCode;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldeto.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {

    /**
     * Puts the same value into both password fields, so a password mismatch cannot be the reason a
     * submission fails.
     */
    private void reset(ForgetPswActivity forget, String code, String password) {
        type(forget, R.id.register_code, code);
        type(forget, R.id.register_password, password);
        type(forget, R.id.register_sure_pwd, password);
        tap(forget, R.id.register_commit_btn);
    }

    @Test
    public void theCodeSetsANewLoginPassword() {
        String phone = newPhone();
        Store.User user = server().store.addUser(phone, "old111");
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        String code = requestCode(forget, R.id.register_account_et, R.id.get_code_register, phone);
        reset(forget, code, "new222");

        waitForToast("密码修改成功");
        assertEquals("new222", user.password);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void aWrongCodeKeepsThePassword() {
        String phone = newPhone();
        Store.User user = server().store.addUser(phone, "old111");
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        String code = requestCode(forget, R.id.register_account_et, R.id.get_code_register, phone);
        // Chooses a code that always differs from the issued one: if the server issued 000000 this
        // sends 111111, otherwise it sends 000000.
        reset(forget, code.equals("000000") ? "111111" : "000000", "new222");

        waitForToast("验证码错误");
        assertEquals("old111", user.password);
        assertFalse(forget.isFinishing());
    }
}
