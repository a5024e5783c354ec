// Stand-in for the OkGo HTTP library (com.lzy.okgo): turns a request into another form (e.g. an Observable).
package com.lzy.okgo.adapter;

import java.util.concurrent.Callable;

public interface CallAdapter<T, R> {

    /** call runs the request on the calling thread and returns the converted body. */
    R adapt(Callable<T> call);
}
