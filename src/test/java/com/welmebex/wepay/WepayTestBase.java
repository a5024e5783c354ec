package com.welmebex.wepay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import backend.BackendServer;
import backend.WepayRoutes;

import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.welmebex.wepay.constant.Constants;
import com.welmebex.wepay.ui.activity.OpenWalletActivity;
import com.welmebex.wepay.ui.activity.RechargeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the wallet demo tests: start a screen, type, tap, wait for async results. */
public abstract class WepayTestBase {

    @Before
    public void backend() {
        BackendServer.ensureStarted();
    }

    @After
    public void userPaysNothing() {
        WalletPay.payScreen = null;
    }

    /** The user pays on the wallet's pay screen: the payment platform settles the token. */
    protected static void userPays() {
        WalletPay.payScreen = (merchantId, walletId, token, authType) -> WepayRoutes.pay(token);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        frame();
        return activity;
    }

    /** Lets the main looper run a frame, so data binding writes the views. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        frame();
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.isEnabled() || !v.performClick()) throw new AssertionError("can't tap " + a.getResources().getResourceEntryName(id));
        frame();
    }

    protected static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        frame();
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens a wallet on the open-wallet screen; it becomes the current wallet. */
    protected static String openWallet(String name) throws InterruptedException {
        OpenWalletActivity a = start(OpenWalletActivity.class, null);
        type(a, R.id.et_name, name);
        type(a, R.id.et_id_card_no, "11010119900101123X");
        type(a, R.id.et_mobile, "13912345678");
        type(a, R.id.et_nick_name, name);
        tap(a, R.id.add);
        waitForToast("开户成功");
        drain(a);
        return Constants.INSTANCE.getWalletId();
    }

    /** Recharges the current wallet on the recharge screen, the user paying. */
    protected static void recharge(String yuan) throws InterruptedException {
        userPays();
        RechargeActivity a = start(RechargeActivity.class, null);
        type(a, R.id.amount, yuan);
        tap(a, R.id.sure);
        waitFor(a::isFinishing);
        WalletPay.payScreen = null;
        drain(a);
    }

    /** Forgets the screens a fixture step started. */
    private static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }
}
