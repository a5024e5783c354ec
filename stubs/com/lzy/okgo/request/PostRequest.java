// Stand-in for the OkGo HTTP library (com.lzy.okgo): a POST built by chained calls and run by OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private String json;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean multipart;
    private Converter<T> converter;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /** A second call with the same name replaces the value. */
    public PostRequest<T> headers(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public PostRequest<T> params(String name, File file) {
        files.put(name, file);
        return this;
    }

    /** Multipart is used when files are added or this is set (then at least one file must be added). */
    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(() -> {
            try (okhttp3.Response response = newCall().execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                return converter.convertResponse(response);
            } catch (Exception | Error e) {
                throw e;
            } catch (Throwable e) {
                throw new Exception(e);
            }
        });
    }

    /** Runs the request on OkHttp's threads, converts there, and calls back on the main thread. */
    public void execute(Callback<T> callback) {
        // Only onSuccess or onError is ever called here; real OkGo also calls onStart before the
        // request and onFinish after it.
        Handler main = new Handler(Looper.getMainLooper());
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped, so onError gets only a null body, whereas real OkGo
                // hands the exception on inside the Response.
                main.post(() -> callback.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        body = callback.convertResponse(response);
                        ok = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                Response<T> result = new Response<>(body);
                boolean success = ok;
                main.post(() -> {
                    if (success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }

    private Call newCall() {
        RequestBody body;
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> e : files.entrySet()) {
                File f = e.getValue();
                // Every file goes as application/octet-stream, whereas real OkGo guesses the
                // content type from the file name.
                form.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f));
            }
            body = form.build();
        } else if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        } else {
            body = new FormBody.Builder().build();
        }
        Request.Builder request = new Request.Builder().url(url).post(body).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) {
                request.header(e.getKey(), e.getValue());
            }
        }
        return OkGo.CLIENT.newCall(request.build());
    }
}
