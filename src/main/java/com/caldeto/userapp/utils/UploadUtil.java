package com.caldeto.userapp.utils;

import android.content.Context;

import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture to the server (blocking: call it off the main thread). Returns the reply body,
 * whose data.url is where the picture now is, or "" when the upload fails.
 */
public class UploadUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public String uploadPicToWebServer(String path) {
        Context context = DemoCache.getContext();
        String url = String.format(context.getString(R.string.base_url), context.getString(R.string.upload_img_url));
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("Access-Request-With-T", UserPreferences.getuserToken())
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
