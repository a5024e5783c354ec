package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.config.preference.UserPreferences;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A logged-in user on the backend stand-in, and waiting for replies on the main looper. */
abstract class WalletTestBase {

    static final String ID_NUMBER = "11010519491231002X";
    static final String CARD = "6222020200112233446";
    private static int nextPhone = 0;

    Store store;
    Store.User user;

    @Before
    public void login() {
        store = BackendServer.ensureStarted().store;
        user = store.addUser(String.format("139%08d", (System.nanoTime() / 1000 + nextPhone++) % 100000000), "pw123456");
        UserPreferences.saveUserToken(user.token);
        DemoCache.setAccount(user.imAccount);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last (waits for it). */
    static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger drawn through the given cells (0-8, row by row) of a pattern view. */
    static void draw(View pattern, int... cells) {
        float size = Math.min(pattern.getWidth(), pattern.getHeight()) / 3f;
        assertTrue("pattern view not laid out", size > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (pattern.getWidth() - 3 * size) / 2 + (cells[i] % 3 + 0.5f) * size;
            float y = (pattern.getHeight() - 3 * size) / 2 + (cells[i] / 3 + 0.5f) * size;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the backend as the app does, for test set-up (plain reply). */
    JSONObject post(String api, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(BackendServer.HOST + "/api/" + api)
                .header("Access-Request-With-T", user.token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Binds a card of "中国银行" (reserved phone: the user's) through the backend. */
    void bindCard() throws Exception {
        JSONObject code = new JSONObject();
        code.put("user_phone", user.phone);
        post("send_code", code);
        code.put("code", store.lastCode(user.phone));
        post("get_verify_phone", code);
        JSONObject card = new JSONObject();
        card.put("mybank_man", "张三");
        card.put("mybank_manidcode", ID_NUMBER);
        card.put("mybank_code", CARD);
        card.put("mybank_name", "中国银行");
        card.put("mybank_phone", user.phone);
        JSONObject reply = post("add_user_bank", card);
        assertTrue(reply.toJSONString(), "200".equals(reply.getString("code")));
    }
}
