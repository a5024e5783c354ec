// Stand-in for the OkGo HTTP library (com.lzy.okgo): the result handed to a callback.
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;

    /** body is null for an error. */
    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
