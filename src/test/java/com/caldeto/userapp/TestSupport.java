package com.caldeto.userapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.session.SessionHelper;
import com.caldeto.userapp.session.activity.MessageActivity;
import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.welmebex.wepay.constant.Constants;
import com.welmebex.wepay.ui.activity.OpenWalletActivity;
import com.welmebex.wepay.ui.activity.RechargeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import backend.WepayRoutes;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What the screen tests do as a user: sign in, type, tap and wait for the reply on the main
 * looper; and what other users or the servers do meanwhile (posts, wallets, payments).
 */
public final class TestSupport {

    /** The bank card of {@link #bindCard}, its holder's id number. */
    public static final String CARD = "6222020200112233446";
    public static final String ID_NUMBER = "11010519491231002X";

    private static int nextPhone = new Random().nextInt(50_000_000);

    private TestSupport() {
    }

    public static BackendServer server() {
        return BackendServer.ensureStarted();
    }

    /** A phone number no other user has. */
    public static String newPhone() {
        return String.format("139%08d", nextPhone++);
    }

    /** A new user with this nickname (also their IM name), signed in on this device. */
    public static Store.User user(String nickname) {
        Store.User u = server().store.addUser(newPhone(), "secret1");
        signIn(u);
        NIMClient.getService(UserService.class).updateUserInfo(Collections.singletonMap(UserInfoFieldEnum.NAME, nickname));
        return u;
    }

    /** Signs u in on this device, as the login screens leave it: IM account, kit account, backend token. */
    public static void signIn(Store.User u) {
        NimUIKit.login(new LoginInfo(u.imAccount, u.imToken), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
            }
        });
        DemoCache.setAccount(u.imAccount);
        UserPreferences.saveUserToken(u.token);
        waitFor(() -> u.imAccount.equals(NimUIKit.getAccount()));
    }

    /** Logs the IM service in as account (as that user's own phone would), leaving the app's sign-in alone. */
    public static void imLogin(String account) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token"));
    }

    /** Types the phone, taps "get code" and returns the code the server sent. */
    public static String requestCode(Activity activity, int phoneId, int getCodeId, String phone) {
        type(activity, phoneId, phone);
        String before = server().store.lastCode(phone);
        tap(activity, getCodeId);
        waitFor(() -> server().store.lastCode(phone) != null && !server().store.lastCode(phone).equals(before));
        return server().store.lastCode(phone);
    }

    /** Another user's request, as their app sends it (plain reply). */
    public static JSONObject post(Store.User as, String api, JSONObject body) throws Exception {
        return call(BackendServer.HOST + "/api/" + api, "Access-Request-With-T", as.token, body);
    }

    /** as posts text to the friend circle; returns the new post's id. */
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

    /** Binds the card {@link #CARD} of "中国银行" for u (reserved phone: u's), as the add-card screens do. */
    public static void bindCard(Store.User u) throws Exception {
        JSONObject code = new JSONObject();
        code.put("user_phone", u.phone);
        post(u, "send_code", code);
        code.put("code", server().store.lastCode(u.phone));
        post(u, "get_verify_phone", code);
        JSONObject card = new JSONObject();
        card.put("mybank_man", "张三");
        card.put("mybank_manidcode", ID_NUMBER);
        card.put("mybank_code", CARD);
        card.put("mybank_name", "中国银行");
        card.put("mybank_phone", u.phone);
        JSONObject reply = post(u, "add_user_bank", card);
        assertTrue(reply.toJSONString(), "200".equals(reply.getString("code")));
    }

    /** Opens a wallet for u (by phone) holding 100 yuan, and makes it the app's wallet. */
    public static void fundedWallet(Store.User u) throws Exception {
        JSONObject open = new JSONObject();
        open.put("name", "张三");
        open.put("idCardNo", "110101199001011234");
        open.put("mobile", u.phone);
        open.put("nickName", u.nickname);
        open.put("profession", "其他");
        String walletId = call(BackendServer.HOST + "/wepay/wallet/create", "walletId", "", open)
                .getJSONObject("data").getString("walletId");
        JSONObject recharge = new JSONObject();
        recharge.put("amount", "10000");
        WepayRoutes.pay(call(BackendServer.HOST + "/wepay/recharge/create", "walletId", walletId, recharge)
                .getJSONObject("data").getString("token"));
        Constants.INSTANCE.setWalletId(walletId);
    }

    /** Opens a wallet on the wallet demo's open-wallet screen; it becomes the current wallet. */
    public static String openWallet(String name) {
        server();
        OpenWalletActivity a = start(OpenWalletActivity.class, null);
        type(a, com.welmebex.wepay.R.id.et_name, name);
        type(a, com.welmebex.wepay.R.id.et_id_card_no, "11010119900101123X");
        type(a, com.welmebex.wepay.R.id.et_mobile, "13912345678");
        type(a, com.welmebex.wepay.R.id.et_nick_name, name);
        tap(a, com.welmebex.wepay.R.id.add);
        waitForToast("开户成功");
        drain(a);
        return Constants.INSTANCE.getWalletId();
    }

    /** Recharges the current wallet on the wallet demo's recharge screen, the user paying. */
    public static void recharge(String yuan) {
        userPays(true);
        RechargeActivity a = start(RechargeActivity.class, null);
        type(a, com.welmebex.wepay.R.id.amount, yuan);
        tap(a, com.welmebex.wepay.R.id.sure);
        waitFor(a::isFinishing);
        userPays(false);
        drain(a);
    }

    /** Whether the user pays on the wallet's pay screen (if not, the stand-in answers unpaid). */
    public static void userPays(boolean pays) {
        WalletPay.payScreen = pays ? (merchantId, walletId, token, authType) -> WepayRoutes.pay(token) : null;
    }

    /** Sends a message as the signed-in user: text, or the attachment when there is one. */
    public static void send(String sessionId, SessionTypeEnum type, MsgAttachment attachment, String text) {
        NIMClient.getService(MsgService.class).sendMessage(attachment == null
                ? MessageBuilder.createTextMessage(sessionId, type, text)
                : MessageBuilder.createCustomMessage(sessionId, type, text, attachment, new CustomMessageConfig()), false);
    }

    /** Opens the one-to-one chat as the chat's callers do. */
    public static MessageActivity openChat(String account) {
        Activity home = Robolectric.setupActivity(Activity.class);
        SessionHelper.startP2PSession(home, account);
        return follow(home, MessageActivity.class);
    }

    /** Taps the chat message showing this text (its bubble), past the holders' 800 ms tap guard. */
    public static void tapMessage(Activity chat, String text) {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View v = findText(chat.getWindow().getDecorView(), text);
        assertTrue("no message " + text + " in " + texts(chat.getWindow().getDecorView()), v != null);
        while (v.getId() != R.id.message_item_content) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return activity;
    }

    /** The screen started last (not taken), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Waits until from has started a screen of cls and takes its intent (passing over the other screens). */
    public static Intent nextStarted(Activity from, Class<? extends Activity> cls) {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName()))) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen of cls that from started, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, nextStarted(from, cls));
    }

    /** Hands the result an activity finished with to the one that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Forgets the screens a set-up step started. */
    private static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static void tap(View v) {
        assertTrue("can't tap " + v, v.isEnabled() && v.performClick());
        idle();
    }

    public static void type(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    /** Types into the field, or into a row's detail field. */
    public static void type(View field, String text) {
        ((TextView) (field instanceof TextView ? field : field.findViewById(R.id.item_detail))).setText(text);
        idle();
    }

    public static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    /** A finger drawn through the given cells (0-8, row by row) of a pattern view. */
    public static void draw(View pattern, int... cells) {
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
        idle();
    }

    /** Runs what is due on the main looper, and one frame (layout, data binding) further. */
    public static void idle() {
        idleFor(17);
    }

    /** Lets time pass on the main looper (delayed listeners, delayed finish). */
    public static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (replies from the backend), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out; last toast: " + toast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Every text of a visible view under this one. */
    public static List<String> texts(View view) {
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

    /** The shown TextView under root whose text is text, or null. */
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

    /** Lays the screen out on a tall window, so that every list row exists. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** Lays the screen out, scrolls its root scroll view to the view id and tells whether that is then wholly on screen. */
    public static boolean reachable(Activity a, int id) {
        View v = a.findViewById(id);
        idleFor(100);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idleFor(100);
        Rect shown = new Rect();
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof ScrollView
                && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight();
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

    /** Waits until the row showing rowText shows expected in its view id (null: that view is hidden). */
    public static void waitForRowText(Activity activity, String rowText, int id, String expected) {
        waitFor(() -> {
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

    /** A PNG file holding the QR code of text (what a camera or a saved image would give). */
    public static String qrFile(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        javax.imageio.ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private static JSONObject call(String url, String header, String value, JSONObject body) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).header(header, value)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return JSONObject.parseObject(response.body().string());
        }
    }
}
