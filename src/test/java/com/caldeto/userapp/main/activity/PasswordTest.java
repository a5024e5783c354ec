package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.caldeto.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: change the login password from account security, proved with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AreaBTest {

    @Test
    public void changeLoginPassword() {
        SettingAccountSecurity security = open(SettingAccountSecurity.class);
        until(() -> text(security.findViewById(R.id.tv_phone)).equals(me.phone));
        tap(security, R.id.account_psw_lly);

        GetCodeChangeUserPswActivity verify = follow(security, GetCodeChangeUserPswActivity.class);
        assertEquals("账号密码", text(verify.findViewById(R.id.title_bar)));
        tap(verify, R.id.btn_next);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        View row = verify.findViewById(R.id.phone_layout);
        wait(600);
        tap(row.findViewById(R.id.get_code));
        until(() -> server.store.lastCode(me.phone) != null);
        type(row, server.store.lastCode(me.phone));
        tap(verify, R.id.btn_next);
        until(() -> started() != null);

        ChangeUserPswActivity change = follow(verify, ChangeUserPswActivity.class);
        type(change.findViewById(R.id.first_layout), "newpass88");
        type(change.findViewById(R.id.second_layout), "newpass89");
        tap(change, R.id.btn_next);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(change.findViewById(R.id.second_layout), "newpass88");
        tap(change, R.id.btn_next);
        until(change::isFinishing);
        assertEquals("newpass88", me.password);
    }
}
