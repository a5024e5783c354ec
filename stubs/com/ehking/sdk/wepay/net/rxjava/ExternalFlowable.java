// Stand-in for the wallet SDK's error consumer for RxJava calls: shows the error as a toast.
package com.ehking.sdk.wepay.net.rxjava;

import android.app.Activity;

import com.ehking.sdk.wepay.utlis.ToastUtil;

import io.reactivex.functions.Consumer;

public class ExternalFlowable implements Consumer<Throwable> {
    private final Activity activity;

    public ExternalFlowable(Activity activity) { this.activity = activity; }

    @Override
    public void accept(Throwable t) throws Exception {
        ToastUtil.showToast(activity, "请求失败:" + t.getMessage());
    }
}
