/*
 * Runs on a background thread to fetch one sticker pack, then reports back on the main thread.
 * doInBackground downloads the zip into the sticker zip cache, unpacks each entry into a folder
 * named after the pack in the sticker cache, and downloads the logo beside that folder as
 * name.png. Any IOException stops the work and deletes the unpacked folder. onPostExecute then
 * sends ACTION_UPDATE_THEME on success or shows a failure toast. The same copy helper writes both
 * the downloaded files and each zip entry.
 */
package com.caldeto.userapp.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.util.log.sdk.util.FileUtils;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.EmotionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a sticker pack: its zip into the zip folder, unpacked into the sticker folder under the
 * pack's name, with its logo beside it as name.png; then broadcasts ACTION_UPDATE_THEME.
 */
public class DownLoaderTaskUtil extends AsyncTask<Void, Void, Boolean> {

    /**
     * The application context, so a task that outlives its screen does not hold that screen.
     */
    private final Context context;
    private final EmotionBean.DataBean emotion;

    public DownLoaderTaskUtil(Context context, EmotionBean.DataBean emotion) {
        this.context = context.getApplicationContext();
        this.emotion = emotion;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String name = emotion.getEmoticon_name();
        File zip = new File(FileUtils.getStickerZipCacheDir(context), name + ".zip");
        // Folder for this pack; e.g. name "cat" unpacks into the sticker cache under cat/, and its
        // zip is cat.zip.
        File dir = new File(FileUtils.getStickerAppCacheDir(context), name);
        try {
            download(emotion.getEmoticon_file(), zip);
            // The zip is fully downloaded before this stream opens it, so unpacking always reads a
            // complete local file.
            try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File out = new File(dir, entry.getName());
                    // Canonical paths resolve ".." and links; an entry such as "../x.png" resolves
                    // outside dir, fails this prefix test, and is skipped. The added separator
                    // keeps a sibling like "cat2" from passing as inside "cat".
                    if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        continue; // an entry outside the pack's folder
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        // copy reads from the zip stream only up to the end of the current entry,
                        // and getNextEntry then moves to the next one.
                        copy(in, out);
                    }
                }
            }
            // The logo is fetched only after the whole pack has unpacked, so a success result
            // means both the files and the logo were written.
            download(emotion.getEmoticon_logo(), new File(FileUtils.getStickerAppCacheDir(context), name + ".png"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Only the unpacked folder is removed here; the zip file and any logo stay where they
            // are.
            FileUtils.deleteDirectory(dir.getPath());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            // Sent through the application context; receivers registered for this action can
            // reload the sticker list.
            context.sendBroadcast(new Intent("ACTION_UPDATE_THEME"));
        } else {
            ToastHelper.showToast(context, R.string.download_failed);
        }
    }

    private static void download(String url, File file) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            copy(in, file);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        // Creates missing parent folders first, so nested zip entries can be written even when
        // their directory entry comes later or is absent.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; only the n bytes
            // actually read are written.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
