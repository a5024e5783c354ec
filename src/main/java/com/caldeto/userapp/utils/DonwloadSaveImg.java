/*
 * Downloads an image from a url on a new thread and saves it in the app's external pictures
 * folder. It then shows a toast on the main thread with either the saved path or a failure
 * message.
 */
package com.caldeto.userapp.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.userapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves an image from its url into the app's pictures folder, then tells where.
 */
public class DonwloadSaveImg {

    public static void donwloadImg(final Context context, final String url) {
        // The application context is kept so the thread doesn't hold on to the caller's context.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Each save gets a new name from the current time in milliseconds, ending in .png
                // whatever the image's format.
                final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
                boolean saved;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    saved = true;
                } catch (Exception e) {
                    // Any exception while opening, reading or writing counts as a failure.
                    saved = false;
                }
                final boolean ok = saved;
                // The toast is posted to the main thread's looper, since this code runs on the
                // worker thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(app, ok ? app.getString(R.string.save_img_success, file.getPath())
                                : app.getString(R.string.save_img_failed));
                    }
                });
            }
        }).start();
    }
}
