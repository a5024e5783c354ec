/*
 * Follows the change-phone flow from account security. The security screen shows the bound phone,
 * and the phone screen shows it again and leads to a screen that proves the old phone with an SMS
 * code. That screen leads to one that takes a new phone with its own code. Codes are read back
 * from the test server's store, and a wrong code is tried first to check that it is refused and
 * starts nothing. Success is checked on the stored user's phone and on the screen finishing.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.idleFor;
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

import android.view.View;

import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Change the bound phone, proving the old phone and then the new one with SMS codes. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    /** Taps "get code" in the row (its listener comes after 600 ms) and returns the code the server sent. */
    private String getCode(View row, String phone) {
        idleFor(600);
        tap(row.findViewById(R.id.get_code));
        // Waits until the server has stored a code for this phone; lastCode is read again
        // afterwards because the lambda cannot return it.
        waitFor(() -> server().store.lastCode(phone) != null);
        return server().store.lastCode(phone);
    }

    @Test
    public void changeBoundPhone() {
        SettingAccountSecurity security = start(SettingAccountSecurity.class, null);
        waitFor(() -> text(security.findViewById(R.id.tv_phone)).equals(me.phone));
        tap(security, R.id.phone_lly);
        MyPhoneActivity mine = follow(security, MyPhoneActivity.class);
        assertEquals("你的手机号：" + me.phone, text(mine.findViewById(R.id.tv_phone)));
        tap(mine, R.id.btn_next);

        GetIsCodeRightPhoneActivity verify = follow(mine, GetIsCodeRightPhoneActivity.class);
        assertTrue(text(verify.findViewById(R.id.tv_descripe)).contains(me.phone));
        View oldRow = verify.findViewById(R.id.phone_layout);
        // Tapping next with no code entered must give the toast asking for complete information.
        tap(verify, R.id.btn_next);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        String code = getCode(oldRow, me.phone);
        // A code certain to differ from the real one: 111111 when the real one is 000000,
        // otherwise 000000.
        type(oldRow, code.equals("000000") ? "111111" : "000000");
        tap(verify, R.id.btn_next);
        waitForToast("验证码错误");
        // A wrong code must start no next screen.
        assertNull(started());
        type(oldRow, code);
        tap(verify, R.id.btn_next);
        waitFor(() -> started() != null);

        GetCodeChangePhoneActivity change = follow(verify, GetCodeChangePhoneActivity.class);
        // Swaps the first three digits for 158 and keeps the rest, so 13912345678 would become
        // 15812345678.
        String newPhone = "158" + me.phone.substring(3);
        type(change.findViewById(R.id.phone_layout), newPhone);
        View codeRow = change.findViewById(R.id.code_layout);
        // getCode looks up the code stored for newPhone, so the request must go to the number
        // typed into the phone row above.
        type(codeRow, getCode(codeRow, newPhone));
        tap(change, R.id.btn_next);
        waitForToast("手机号修改成功");
        assertEquals(newPhone, me.phone);
        // The test idles 500 ms before checking that the screen is finishing, giving a delayed
        // finish time to run.
        idleFor(500);
        assertTrue(change.isFinishing());
    }
}
