// Stand-in for the OkGo HTTP library (com.lzy.okgo): a callback that gets the reply body as text.
package com.lzy.okgo.callback;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
