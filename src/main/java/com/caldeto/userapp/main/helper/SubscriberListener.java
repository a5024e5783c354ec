/*
 * Callbacks that a MySubscriber passes its Observer events to, plus onDialog for handing a dialog
 * to the listener.
 */
package com.caldeto.userapp.main.helper;

import android.app.Dialog;

import io.reactivex.disposables.Disposable;

/**
 * What a MySubscriber hands on.
 */
public interface SubscriberListener<T> {
    void onNext(T t);

    void onError(Throwable e);

    void onSubscribe(Disposable d);

    void onDialog(Dialog dialog);
}
