package com.caldeto.userapp.fg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** Areas F and G: a user logged in to the backend and the IM stand-in, and waiting for async results. */
public final class FgTestSupport {

    private FgTestSupport() {
    }

    /** The backend of this JVM. */
    public static BackendServer server() {
        return BackendServer.ensureStarted();
    }

    /** A new backend user, logged in as the app does it (token, account, IM login). */
    public static Store.User login(String nickname) {
        Store.User user = server().store.addUser("139" + (10000000 + (int) (Math.random() * 89999999)), "pw123456");
        user.nickname = nickname;
        UserPreferences.saveUserToken(user.token);
        DemoCache.setAccount(user.imAccount);
        NimUIKit.login(new LoginInfo(user.imAccount, user.imToken), new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo param) {
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable exception) {
            }
        });
        idle();
        return user;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The account the app is logged in with. */
    public static String currentAccount() {
        return DemoCache.getAccount();
    }

    /** Logs the IM stand-in in as account (as another user would be), without touching the app's login. */
    public static void imLogin(String account) {
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class)
                .login(new LoginInfo(account, "token"));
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
        java.io.File file = java.io.File.createTempFile("qrcode", ".png");
        javax.imageio.ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
