package com.caldeto.nim.uikit.api.model;

/**
 * The outcome of an asynchronous query: whether it worked, the result and the code.
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
