// Stand-in for the value-added services SDK (a billing service). Only the members the app calls.
// It opens no service page: the user never pays, so every evoke ends in the failure path ("FAIL"),
// unless a test installs a PayScreen (tests alone may set paid).
package com.welmebex.service.sdk.instance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.welmebex.service.sdk.interfaces.ValueAddServiceCallBack;

public class ValueAddedServices {
    private static ValueAddedServices instance;
    private ValueAddServiceCallBack callback;
    private Activity activity;

    public static synchronized ValueAddedServices getInstance() {
        if (instance == null) instance = new ValueAddedServices();
        return instance;
    }

    public void setServicePayCallback(ValueAddServiceCallBack callback) { this.callback = callback; }

    public void evoke(final String merchantId, final String walletId, final String token, final String authType, Activity activity) {
        this.activity = activity;
        final ValueAddServiceCallBack cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                WalletPay.PayScreen screen = WalletPay.payScreen;
                String status = screen == null ? "FAIL" : screen.answer(merchantId, walletId, token, authType);
                if (cb != null) cb.callback(authType, status, "SUCCESS".equals(status) ? null : "用户取消");
            }
        });
    }

    public void releaseActivity() { activity = null; }
}
