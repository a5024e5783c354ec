/*
 * Walks the gesture-password setup: a pay-password check that rejects 111111 and accepts the
 * stored 123456, then SetPatternActivity, where patterns are drawn by cell index with the draw
 * helper. The saved pattern is read back from the user's "user_hand_paw" field.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.draw;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The pay password is checked, then the gesture password is drawn twice and kept. */
@RunWith(RobolectricTestRunner.class)
public class SetPatternTest {

    private Store.User user;

    @Before
    public void setUp() {
        user = user("我");
    }

    @Test
    public void payPasswordThenPatternTwice() {
        user.fields.put("user_pay_paw", "123456");
        SetPattartePayPswActivityActivity check = start(SetPattartePayPswActivityActivity.class, new Intent());
        EditText pay = check.findViewById(R.id.password_view);
        pay.setText("111111");
        waitForToast("密码错误");
        pay.setText("");
        // The field is emptied first so the correct password counts as a fresh entry.
        pay.setText("123456");
        Intent next = nextStarted(check, SetPatternActivity.class);

        SetPatternActivity set = start(SetPatternActivity.class, next);
        draw(set.findViewById(R.id.patternLockerView), 0, 3, 6, 7);
        assertEquals("请再次确认手势密码", ((TextView) set.findViewById(R.id.textMsg)).getText().toString());
        // A shorter second pattern, 0,3,6 against 0,3,6,7, is refused with the mismatch toast.
        draw(set.findViewById(R.id.patternLockerView), 0, 3, 6);
        waitForToast("跟第一次手势密码不一致，请重新设置");
        // Drawing the first pattern again still confirms it, so the first drawing is kept after a
        // mismatch; cells 0,3,6,7 are stored as the string "0367".
        draw(set.findViewById(R.id.patternLockerView), 0, 3, 6, 7);
        waitForToast("设置成功");
        assertTrue(set.isFinishing());
        assertEquals("0367", user.fields.getString("user_hand_paw"));
    }
}
