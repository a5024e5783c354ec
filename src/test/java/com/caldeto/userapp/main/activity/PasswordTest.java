/*
 * One test walks the password change from account security. It waits for the phone row, then goes
 * to an SMS code page that rejects an empty code. It then reaches a new-password page that rejects
 * mismatched entries and, once they match, stores the new password on the server's user.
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
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Change the login password from account security, proved with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    @Test
    public void changeLoginPassword() {
        SettingAccountSecurity security = start(SettingAccountSecurity.class, null);
        // The phone number comes from the server, so waiting for it ensures the page has loaded
        // before it is tapped.
        waitFor(() -> text(security.findViewById(R.id.tv_phone)).equals(me.phone));
        tap(security, R.id.account_psw_lly);

        GetCodeChangeUserPswActivity verify = follow(security, GetCodeChangeUserPswActivity.class);
        assertEquals("账号密码", text(verify.findViewById(R.id.title_bar)));
        tap(verify, R.id.btn_next);
        // Next with no code is refused with a toast.
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        View row = verify.findViewById(R.id.phone_layout);
        // Lets 600 ms of time pass before the get-code button is tapped.
        idleFor(600);
        tap(row.findViewById(R.id.get_code));
        // The code is read back from the server store once it has been issued, and typed into the
        // phone row.
        waitFor(() -> server().store.lastCode(me.phone) != null);
        type(row, server().store.lastCode(me.phone));
        tap(verify, R.id.btn_next);
        // A correct code makes Next start another activity; started() stays null until it does.
        waitFor(() -> started() != null);

        ChangeUserPswActivity change = follow(verify, ChangeUserPswActivity.class);
        type(change.findViewById(R.id.first_layout), "newpass88");
        type(change.findViewById(R.id.second_layout), "newpass89");
        tap(change, R.id.btn_next);
        // Mismatched entries are refused with a toast; the second field is then retyped to match.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(change.findViewById(R.id.second_layout), "newpass88");
        tap(change, R.id.btn_next);
        // On success the page finishes, and me.password is the server's record, so the new
        // password reached it.
        waitFor(change::isFinishing);
        assertEquals("newpass88", me.password);
    }
}
