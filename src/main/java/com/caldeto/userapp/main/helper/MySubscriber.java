/*
 * Adapts an RxJava Observer to a SubscriberListener. Subscription, each item and each error are
 * passed on unchanged. The showError flag decides whether a failure also shows the net_broken
 * toast.
 */
package com.caldeto.userapp.main.helper;

import android.content.Context;

import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.userapp.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that hands the events on to a SubscriberListener; with showError, a failure also
 * shows the network toast.
 */
public class MySubscriber<T> implements Observer<T> {
    private final SubscriberListener<T> listener;
    private final boolean showError;
    private final Context context;

    public MySubscriber(SubscriberListener<T> listener, boolean showError, Context context) {
        this.listener = listener;
        this.showError = showError;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        listener.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // The toast is shown before the listener hears of the error, and this is the only path
        // that uses the context.
        if (showError) {
            ToastHelper.showToast(context, context.getString(R.string.net_broken));
        }
        listener.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
