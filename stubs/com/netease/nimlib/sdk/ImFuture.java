// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/** A request that is already done in memory: its outcome reaches the callback on the main thread. */
final class ImFuture<T> implements AbortableFuture<T> {
    static final int OK = 200;

    private final T value;
    private final int code;
    private final Throwable error;
    private boolean aborted;
    private boolean delivered;

    private ImFuture(T value, int code, Throwable error) {
        this.value = value;
        this.code = code;
        this.error = error;
    }

    static <T> ImFuture<T> ok(T value) {
        return new ImFuture<>(value, OK, null);
    }

    static <T> ImFuture<T> fail(int code) {
        return new ImFuture<>(null, code, null);
    }

    static <T> ImFuture<T> error(Throwable error) {
        return new ImFuture<>(null, 0, error);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (aborted) {
                return;
            }
            delivered = true;
            if (error != null) {
                callback.onException(error);
            } else if (code == OK) {
                callback.onSuccess(value);
            } else {
                callback.onFailed(code);
            }
        });
    }

    @Override
    public boolean abort() {
        if (delivered) {
            return false;
        }
        aborted = true;
        return true;
    }
}
