package com.caldeto.userapp.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.util.Collections;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Steps shared by the circle tests: users, other users' acts on the server, waiting, finding rows. */
public final class CircleTestSupport {

    private CircleTestSupport() {
    }

    /** Starts this JVM's backend before a test. */
    public static TestRule holdServer() {
        return new ExternalResource() {
            @Override
            protected void before() {
                BackendServer.ensureStarted();
            }
        };
    }

    public static Store store() {
        return BackendServer.ensureStarted().store;
    }

    /** A server user with this nickname, known to the IM SDK (which has its name). */
    public static Store.User user(String nickname) {
        Store.User u = store().addUser("138" + String.format("%08d", new Random().nextInt(100_000_000)), "secret1");
        u.nickname = nickname;
        NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class).login(new LoginInfo(u.imAccount, u.imToken));
        NIMClient.getService(UserService.class).updateUserInfo(Collections.singletonMap(UserInfoFieldEnum.NAME, nickname));
        return u;
    }

    /** Signs u in on this device, as the login screens leave it. */
    public static void signIn(Store.User u) {
        NimUIKit.login(new LoginInfo(u.imAccount, u.imToken), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
            }
        });
        DemoCache.setAccount(u.imAccount);
        UserPreferences.saveUserToken(u.token);
        idle();
    }

    /** Another user's request, as their app would send it (plain reply). */
    public static JSONObject post(Store.User as, String api, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(BackendServer.HOST + "/api/" + api)
                .header("Access-Request-With-T", as.token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSONObject.parseObject(response.body().string());
        }
    }

    /** as posts text; returns the new post's id (the newest in the list). */
    public static int postText(Store.User as, String content) throws Exception {
        JSONObject body = new JSONObject();
        body.put("user_id", as.imAccount);
        body.put("dynamict_type", "1");
        body.put("dynamict_content", content);
        post(as, "add_dynamict", body);
        JSONObject page = new JSONObject();
        page.put("page", 1);
        return post(as, "get_dynamict_list", page).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getIntValue("dynamictId");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Lays the screen out on a tall window, so that every list row exists. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** The shown TextView whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows text and returns that view. */
    public static TextView waitForText(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            layout(activity);
            found[0] = findText(activity.getWindow().getDecorView(), text);
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the row showing rowText has, in its view id, the text expected. */
    public static boolean waitForRowText(Activity activity, String rowText, int id, String expected) {
        return waitFor(() -> {
            layout(activity);
            TextView anchor = findText(activity.getWindow().getDecorView(), rowText);
            if (anchor == null) {
                return false;
            }
            TextView v = row(anchor).findViewById(id);
            return v.isShown() ? v.getText().toString().equals(expected) : expected == null;
        });
    }

    /** The list row that holds view. */
    public static View row(View view) {
        View v = view;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
