package com.caldeto.userapp.utils;

import com.caldeto.nim.uikit.common.GsonUtils;
import com.lzy.okgo.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback that parses the reply body as JSON into the subclass's type argument T.
 */
public abstract class JsonCallBack<T> implements Callback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GsonUtils.fromJson(response.body().string(), (Class<T>) type);
    }
}
