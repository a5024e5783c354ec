// Stand-in for the OkGo HTTP library (com.lzy.okgo): the callback of PostRequest.execute, run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public interface Callback<T> extends Converter<T> {

    void onSuccess(Response<T> response);

    /** Network failure, an HTTP error status or a failed conversion; body() is null. */
    default void onError(Response<T> response) {
    }
}
