/*
 * Drives the pay-password screens end to end against the test backend. Each test seeds or leaves
 * unset the user's "user_pay_paw" field, starts a screen, types six-digit entries into its
 * password views and waits for the result toast. Every test then reads "user_pay_paw" back from
 * user.fields, so a pass means the new value reached the store and not just that the screen
 * reported success. The paths are changing with the old password, resetting after an SMS code
 * reached from the wallet, and setting a first password from the wallet.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.post;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Change the pay password, reset it after an SMS code, set a first one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * Reassigned by setUp before each test; tests seed and read its fields map directly.
     */
    private Store.User user;

    @Before
    public void setUp() {
        user = user("我");
    }

    @Test
    public void changeWithTheOldPassword() {
        user.fields.put("user_pay_paw", "123456");
        ChangePayPswActivity change = start(ChangePayPswActivity.class, new Intent());
        TextView description = change.findViewById(R.id.tv_description);
        // Typing waits for the prompt that asks for the original password, so the screen is in its
        // verify-old-password step first.
        waitFor(() -> "请输入原支付密码，以验证身份".equals(description.getText().toString()));
        EditText old = change.findViewById(R.id.password_view);
        // A wrong old password, 111111 against the stored 123456, must bring up the wrong-password
        // toast.
        old.setText("111111");
        waitForToast("密码错误");
        // Emptying the field first makes the correct password a new complete entry rather than
        // text appended to the rejected one.
        old.setText("");
        old.setText("123456");
        // The second password view turning visible is the sign that 123456 was accepted.
        waitFor(() -> change.findViewById(R.id.password_view_second).getVisibility() == View.VISIBLE);
        ((EditText) change.findViewById(R.id.password_view_second)).setText("654321");
        waitForToast("支付密码设置成功");
        assertEquals("654321", user.fields.getString("user_pay_paw"));
    }

    @Test
    public void forgottenPasswordResetBySmsCode() {
        user.fields.put("user_pay_paw", "123456");
        PersonalWalletActivity wallet = start(PersonalWalletActivity.class, new Intent());
        // The block taps the forgotten-password row and reports whether the wallet has started
        // anything; peek leaves the intent queued for nextStarted below.
        waitFor(() -> {
            tap(wallet, R.id.forget_psw_layout);
            return org.robolectric.Shadows.shadowOf(wallet).peekNextStartedActivity() != null;
        });
        Intent next = nextStarted(wallet, GetCodeForgetPayPswActivity.class);
        // The code screen receives the user's phone number as its "data" extra.
        assertEquals(user.phone, next.getStringExtra("data"));

        GetCodeForgetPayPswActivity code = start(GetCodeForgetPayPswActivity.class, next);
        // Lets the code screen settle for 700 ms before a code is requested.
        idleFor(700);
        code.findViewById(R.id.phone_layout).findViewById(R.id.get_code).performClick();
        // The SMS code is read back from the backend store, which keeps the last code sent to each
        // phone, and typed into the code row.
        waitFor(() -> server().store.lastCode(user.phone) != null);
        ((EditText) code.findViewById(R.id.phone_layout).findViewById(R.id.item_detail)).setText(server().store.lastCode(user.phone));
        tap(code, R.id.btn_next);
        next = nextStarted(code, ChangePayPswActivity.class);

        ChangePayPswActivity change = start(ChangePayPswActivity.class, next);
        // After an SMS reset the screen skips the old-password step and asks straight for the new
        // password, so one entry of 777777 is enough.
        assertEquals("请输入支付密码,用于支付", ((TextView) change.findViewById(R.id.tv_description)).getText().toString());
        ((EditText) change.findViewById(R.id.password_view)).setText("777777");
        waitForToast("支付密码设置成功");
        assertEquals("777777", user.fields.getString("user_pay_paw"));
    }

    @Test
    public void firstPasswordFromTheWallet() {
        PersonalWalletActivity wallet = start(PersonalWalletActivity.class, new Intent());
        waitFor(() -> {
            tap(wallet, R.id.change_psw_layout);
            return org.robolectric.Shadows.shadowOf(wallet).peekNextStartedActivity() != null;
        });
        // No "user_pay_paw" was seeded, so the change-password row opens ForgetPayPswActivity to
        // set a first password.
        Intent next = nextStarted(wallet, ForgetPayPswActivity.class);

        ForgetPayPswActivity set = start(ForgetPayPswActivity.class, next);
        ((EditText) set.findViewById(R.id.password_view)).setText("246810");
        waitForToast("支付密码设置成功");
        // After saving, the set screen returns to the wallet.
        nextStarted(set, PersonalWalletActivity.class);
        assertEquals("246810", user.fields.getString("user_pay_paw"));
    }

    @Test
    public void theOldPasswordIsTheOneTyped() throws Exception {
        user.fields.put("user_pay_paw", "123456");
        ChangePayPswActivity change = start(ChangePayPswActivity.class, new Intent());
        TextView description = change.findViewById(R.id.tv_description);
        waitFor(() -> "请输入原支付密码，以验证身份".equals(description.getText().toString()));
        // While the screen waits for the old password, a separate request changes the stored
        // password from 123456 to 222222.
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("pay_paw_old", "123456");
        elsewhere.put("user_pay_paw", "222222");
        post(user, "update_set_pay_paw", elsewhere);
        ((EditText) change.findViewById(R.id.password_view)).setText("222222");
        // Typing 222222 is accepted, which shows the check uses the currently stored password
        // rather than the 123456 stored when the screen opened.
        waitFor(() -> change.findViewById(R.id.password_view_second).getVisibility() == View.VISIBLE);
        ((EditText) change.findViewById(R.id.password_view_second)).setText("654321");
        waitForToast("支付密码设置成功");
        assertEquals("654321", user.fields.getString("user_pay_paw"));
    }
}
