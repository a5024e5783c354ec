package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldeto.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J24: change the pay password, reset it after an SMS code, set a first one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends WalletTestBase {

    @Test
    public void changeWithTheOldPassword() {
        user.fields.put("user_pay_paw", "123456");
        ChangePayPswActivity change = launch(ChangePayPswActivity.class, new Intent());
        TextView description = change.findViewById(R.id.tv_description);
        waitFor(() -> "请输入原支付密码，以验证身份".equals(description.getText().toString()));
        EditText old = change.findViewById(R.id.password_view);
        old.setText("111111");
        waitForToast("密码错误");
        old.setText("");
        old.setText("123456");
        waitFor(() -> change.findViewById(R.id.password_view_second).getVisibility() == View.VISIBLE);
        ((EditText) change.findViewById(R.id.password_view_second)).setText("654321");
        waitForToast("支付密码设置成功");
        assertEquals("654321", user.fields.getString("user_pay_paw"));
    }

    @Test
    public void forgottenPasswordResetBySmsCode() {
        user.fields.put("user_pay_paw", "123456");
        PersonalWalletActivity wallet = launch(PersonalWalletActivity.class, new Intent());
        waitFor(() -> {
            click(wallet, R.id.forget_psw_layout);
            return org.robolectric.Shadows.shadowOf(wallet).peekNextStartedActivity() != null;
        });
        Intent next = nextStarted(wallet);
        assertEquals(user.phone, next.getStringExtra("data"));

        GetCodeForgetPayPswActivity code = launch(GetCodeForgetPayPswActivity.class, next);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        code.findViewById(R.id.phone_layout).findViewById(R.id.get_code).performClick();
        waitFor(() -> store.lastCode(user.phone) != null);
        ((EditText) code.findViewById(R.id.phone_layout).findViewById(R.id.item_detail)).setText(store.lastCode(user.phone));
        click(code, R.id.btn_next);
        next = nextStarted(code);
        assertEquals(ChangePayPswActivity.class.getName(), next.getComponent().getClassName());

        ChangePayPswActivity change = launch(ChangePayPswActivity.class, next);
        assertEquals("请输入支付密码,用于支付", ((TextView) change.findViewById(R.id.tv_description)).getText().toString());
        ((EditText) change.findViewById(R.id.password_view)).setText("777777");
        waitForToast("支付密码设置成功");
        assertEquals("777777", user.fields.getString("user_pay_paw"));
    }

    @Test
    public void firstPasswordFromTheWallet() {
        PersonalWalletActivity wallet = launch(PersonalWalletActivity.class, new Intent());
        waitFor(() -> {
            click(wallet, R.id.change_psw_layout);
            return org.robolectric.Shadows.shadowOf(wallet).peekNextStartedActivity() != null;
        });
        Intent next = nextStarted(wallet);
        assertEquals(ForgetPayPswActivity.class.getName(), next.getComponent().getClassName());

        ForgetPayPswActivity set = launch(ForgetPayPswActivity.class, next);
        ((EditText) set.findViewById(R.id.password_view)).setText("246810");
        waitForToast("支付密码设置成功");
        assertEquals(PersonalWalletActivity.class.getName(), nextStarted(set).getComponent().getClassName());
        assertEquals("246810", user.fields.getString("user_pay_paw"));
    }
}
