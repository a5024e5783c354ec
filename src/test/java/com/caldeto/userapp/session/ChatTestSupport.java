package com.caldeto.userapp.session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.welmebex.wepay.constant.Constants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import backend.WepayRoutes;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Users, sign-in, seeded messages, a funded wallet and screen helpers for the chat tests. */
final class ChatTestSupport {

    private static int next = (int) (System.nanoTime() % 100000);

    /** The backend of this JVM. */
    static BackendServer server() {
        return BackendServer.ensureStarted();
    }

    /** A backend user who is also an IM user with this nickname. */
    static Store.User user(String nickname) {
        Store.User u = server().store.addUser("139" + String.format("%08d", next++), "pwd123");
        u.nickname = nickname;
        signIn(u);
        NIMClient.getService(UserService.class).updateUserInfo(Collections.singletonMap(UserInfoFieldEnum.NAME, (Object) nickname));
        return u;
    }

    /** As the login screens leave it: IM account, kit account, backend token. */
    static void signIn(Store.User u) {
        NimUIKit.login(new LoginInfo(u.imAccount, u.imToken), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
            }
        });
        idle();
        DemoCache.setAccount(u.imAccount);
        UserPreferences.saveUserToken(u.token);
    }

    /** Sends as the signed-in user. */
    static void send(String sessionId, SessionTypeEnum type, MsgAttachment attachment, String text) {
        NIMClient.getService(MsgService.class).sendMessage(attachment == null
                ? MessageBuilder.createTextMessage(sessionId, type, text)
                : MessageBuilder.createCustomMessage(sessionId, type, text, attachment, new CustomMessageConfig()), false);
    }

    /** Opens a wallet for this user (by phone) holding 100 yuan, and makes it the app's wallet. */
    static void fundedWallet(Store.User u) throws Exception {
        JSONObject open = new JSONObject();
        open.put("name", "张三");
        open.put("idCardNo", "110101199001011234");
        open.put("mobile", u.phone);
        open.put("nickName", u.nickname);
        open.put("profession", "其他");
        String walletId = post("wepay/wallet/create", open, "").getJSONObject("data").getString("walletId");
        JSONObject recharge = new JSONObject();
        recharge.put("amount", "10000");
        WepayRoutes.pay(post("wepay/recharge/create", recharge, walletId).getJSONObject("data").getString("token"));
        Constants.INSTANCE.setWalletId(walletId);
    }

    /** The user pays on the wallet's pay screen (null: the stand-in answers unpaid). */
    static void payScreenPays(boolean pays) {
        WalletPay.payScreen = pays ? (merchantId, walletId, token, authType) -> WepayRoutes.pay(token) : null;
    }

    private static JSONObject post(String path, JSONObject body, String walletId) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(BackendServer.HOST + "/" + path).header("walletId", walletId)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        return JSONObject.parseObject(client.newCall(request).execute().body().string());
    }

    static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        idle();
        return controller.get();
    }

    /** The activity that this one started last, started from its intent. */
    static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started");
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result an activity finished with to the one that started it for a result. */
    static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Runs what is due on the main looper, and one frame (layout) further. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + toast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under this view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The visible view under root showing exactly this text. */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the chat message showing this text (its bubble), past the holders' 800 ms tap guard. */
    static void tapMessage(Activity chat, String text) {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View v = viewWithText(chat.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no message " + text + " in " + texts(chat.getWindow().getDecorView()));
        }
        while (v.getId() != com.caldeto.userapp.R.id.message_item_content) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Opens the one-to-one chat as the chat's callers do. */
    static Activity openChat(String account) {
        Activity home = Robolectric.setupActivity(Activity.class);
        SessionHelper.startP2PSession(home, account);
        return startNext(home);
    }

    private ChatTestSupport() {
    }
}
