// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

/** A request under way; its callback runs on the main thread. */
public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);

    /** The callback will not be called any more; false when it already ran. */
    boolean abort();
}
