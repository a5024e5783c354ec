package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.AreaATestSupport.server;
import static com.caldeto.userapp.AreaATestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.AreaATestSupport;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.login.LoginByCodeActivity;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> loggedInMain() {
        Store.User user = server().store.addUser(AreaATestSupport.newPhone(), "secret1");
        String account = String.valueOf(user.id);
        NimUIKit.login(new LoginInfo(account, user.imToken), new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(account);
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable exception) {
            }
        });
        waitFor(() -> account.equals(DemoCache.getAccount()));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** What MainActivity.logout starts is delivered to the running main screen. */
    private LoginByCodeActivity logout(ActivityController<MainActivity> main, boolean kickOut) {
        MainActivity.logout(main.get(), kickOut);
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginByCodeActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        return Robolectric.buildActivity(LoginByCodeActivity.class, toLogin).setup().get();
    }

    @Test
    public void mainScreenShowsTheMeTabAndLogoutReturnsToLogin() {
        ActivityController<MainActivity> main = loggedInMain();
        String account = DemoCache.getAccount();
        assertEquals("我", ((TextView) ((android.view.ViewGroup) main.get().findViewById(R.id.main_tab_bar))
                .getChildAt(1)).getText().toString());
        assertEquals(account, ((TextView) main.get().findViewById(R.id.me_name)).getText().toString());
        UserPreferences.setKeyMoney("12.50");

        logout(main, false);
        assertNull(NimUIKit.getAccount());
        assertNull(DemoCache.getAccount());
        assertNull(UserPreferences.getKeyMoney());
    }

    @Test
    public void kickedOutLogoutTellsTheUser() {
        logout(loggedInMain(), true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("你的帐号在移动端登录，如非本人操作，请尽快修改密码", message.getText().toString());
    }
}
