// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

/** Receives the events of an observed kind on the main thread. */
public interface Observer<T> {
    void onEvent(T t);
}
