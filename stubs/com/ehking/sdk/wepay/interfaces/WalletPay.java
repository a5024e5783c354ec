// Stand-in for the wallet payment SDK's entry point (a billing service). Only the members the app calls.
// It shows no pay screen: the user never pays, so every evoke ends in the failure path ("FAIL"),
// unless a test installs a PayScreen (tests alone may set paid).
package com.ehking.sdk.wepay.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ehking.sdk.wepay.utlis.LogUtil;

public class WalletPay {
    public interface WalletPayCallback {
        void callback(String source, String status, String errorMessage);
    }

    /** Answers the pay screen for a token: returns a status. Null: the user does not pay. */
    public interface PayScreen {
        String answer(String merchantId, String walletId, String token, String authType);
    }

    public static PayScreen payScreen;

    private static WalletPay instance;
    private WalletPayCallback callback;

    public static synchronized WalletPay getInstance() {
        if (instance == null) instance = new WalletPay();
        return instance;
    }

    public String getSdkVersion() { return "1.0.0-standin"; }

    // no pay screen: no colours, keyboard or activity to keep
    public void setColor(String buttonColor, String toolBarColor, String buttonTextColor, String toolBarTextColor) { }

    public void setDebug(boolean debug) { LogUtil.debug = debug; }

    public void setIsRandomKeyboard(boolean random) { }

    public void init(Activity activity) { }

    public void setWalletPayCallback(WalletPayCallback callback) { this.callback = callback; }

    public void destroy() { callback = null; }

    public void evoke(String merchantId, String walletId, String token, String authType) {
        evoke(merchantId, walletId, token, authType, null);
    }

    public void evoke(final String merchantId, final String walletId, final String token, final String authType, String requestId) {
        LogUtil.d("evoke " + authType + " wallet " + walletId + " request " + requestId);
        final WalletPayCallback cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                PayScreen screen = payScreen;
                String status = screen == null ? "FAIL" : screen.answer(merchantId, walletId, token, authType);
                if (cb != null) cb.callback(authType, status, "SUCCESS".equals(status) ? null : "用户取消");
            }
        });
    }
}
