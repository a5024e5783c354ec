/*
 * Exercises the SMS-code login screen against the test backend. A successful login must start
 * MainActivity, leave the user's token in UserPreferences, cache the numeric user id as the
 * account and write a login_notice_time field to the server record. The empty-phone and wrong-code
 * refusals are checked only by their toasts. A second test raises the backend's latestVersion
 * above what the app reports, so the screen offers an update dialog whose OK button starts a
 * browser intent.
 */
package com.caldeto.userapp.login;

import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.requestCode;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountRoutes;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginByCodeActivityTest {

    @Test
    public void smsCodeLoginStoresTheTokenAndOpensTheMainScreen() {
        String phone = newPhone();
        Store.User user = server().store.addUser(phone, "secret1");
        LoginByCodeActivity login = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();

        // The code returned by requestCode is typed back in as the valid code.
        String code = requestCode(login, R.id.edit_login_account, R.id.get_code_login, phone);
        type(login, R.id.edit_login_password, code);
        tap(login, R.id.login_commit_btn);

        // The token and account checks come after the MainActivity launch, so they see the state
        // the login left behind.
        nextStarted(login, MainActivity.class);
        assertEquals(user.token, UserPreferences.getuserToken());
        assertEquals(String.valueOf(user.id), DemoCache.getAccount());
        // The notice time is polled with waitFor rather than asserted at once, so a write that
        // lands after the screen switch still passes.
        waitFor(() -> user.fields.containsKey("login_notice_time"));
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() {
        LoginByCodeActivity login = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        // The button is tapped with no phone number typed, so only the empty-phone check can
        // answer.
        tap(login, R.id.login_commit_btn);
        waitForToast("请输入您的手机号码");

        String phone = newPhone();
        server().store.addUser(phone, "secret1");
        String code = requestCode(login, R.id.edit_login_account, R.id.get_code_login, phone);
        // Uses the same trick as the reset test: 000000 unless that was the issued code, in which
        // case 111111.
        type(login, R.id.edit_login_password, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.login_commit_btn);
        waitForToast("验证码错误");
    }

    @Test
    public void newerVersionOnResumeAsksToUpdate() {
        // latestVersion is a static field on the backend routes, so it would leak into later tests
        // in the same JVM; the finally block sets it back to 1.3.0.
        AccountRoutes.latestVersion = "1.4.0";
        try {
            LoginByCodeActivity login = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
            // The dialog may appear only after setup returns, so the test waits until the newest
            // dialog is a CommonToastDialog before it reads the title.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonToastDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本啦，快去更新吧", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
            dialog.findViewById(R.id.dialog_normal_ok).performClick();
            Intent view = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Only the path suffix is checked, so the assertion does not depend on the server's
            // host or port.
            assertTrue(view.getDataString().endsWith("/web/jump/page/aboutus"));
        } finally {
            AccountRoutes.latestVersion = "1.3.0";
        }
    }
}
