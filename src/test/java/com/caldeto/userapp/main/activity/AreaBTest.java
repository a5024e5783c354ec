package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** What the area B screen tests share: a logged-in user on the stand-ins, and a user's taps. */
public abstract class AreaBTest {

    protected BackendServer server;
    protected Store.User me;

    @Before
    public void logIn() {
        server = BackendServer.ensureStarted();
        me = server.store.addUser("139" + String.format("%08d", (int) (Math.random() * 1e8)), "secret1");
        DemoCache.setAccount(me.imAccount);
        UserPreferences.saveUserToken(me.token);
        NimUIKit.login(new LoginInfo(me.imAccount, me.imToken), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
            }
        });
        until(() -> me.imAccount.equals(NimUIKit.getAccount()));
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen started last (not taken), or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Opens the screen started last (as Android would). */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void tap(View v) {
        assertTrue(v.performClick());
        idle();
    }

    protected static void type(View row, String text) {
        EditText edit = row instanceof EditText ? (EditText) row : row.findViewById(com.caldeto.userapp.R.id.item_detail);
        edit.setText(text);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (delayed listeners, delayed finish). */
    protected static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (replies from the backend), at most 15 s. */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the screen out, scrolls its root scroll view to the view id and tells whether that is then wholly on screen. */
    protected static boolean reachable(Activity a, int id) {
        View v = a.findViewById(id);
        wait(100);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        wait(100);
        Rect shown = new Rect();
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof ScrollView
                && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight();
    }

    protected static void untilToast(String toast) {
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
