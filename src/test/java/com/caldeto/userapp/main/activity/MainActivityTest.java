/*
 * Tests MainActivity for a signed-in user named 小明. One test checks that the me tab and the
 * nickname are shown. The other checks that a kicked-out logout goes through the running main
 * screen to code login, where a dialog explains why.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.caldeto.userapp.R;
import com.caldeto.userapp.login.LoginByCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The controller is kept instead of the activity, so a test can deliver newIntent to the
     * running instance.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        user("小明");
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void mainScreenShowsTheMeTab() {
        // The tab bar's child at index 1 is the me tab, labelled 我.
        assertEquals("我", ((TextView) ((android.view.ViewGroup) main.get().findViewById(R.id.main_tab_bar))
                .getChildAt(1)).getText().toString());
        assertEquals("小明", ((TextView) main.get().findViewById(R.id.me_name)).getText().toString());
    }

    @Test
    public void kickedOutLogoutTellsTheUser() {
        // what MainActivity.logout starts is delivered to the running main screen
        MainActivity.logout(main.get(), true);
        // The first started intent is fed back into main, and the next started intent, read below,
        // is main's response to it.
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginByCodeActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        // The kicked-out state travels in toLogin, so building the login screen from it must show
        // the explaining dialog.
        Robolectric.buildActivity(LoginByCodeActivity.class, toLogin).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("你的帐号在移动端登录，如非本人操作，请尽快修改密码", message.getText().toString());
    }
}
