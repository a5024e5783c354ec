// Stand-in for the OkGo HTTP library (com.lzy.okgo): turns an OkHttp response into the wanted type.
package com.lzy.okgo.convert;

public interface Converter<T> {

    /** Runs on the network thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
