/*
 * Shows a file message's name and downloads the file when the button is tapped. start passes the
 * whole message as a serializable extra, and onCreate takes its file attachment. download fetches
 * the attachment's url with OkHttp into the app's external files folder. done is called from the
 * network thread and returns to the UI thread to show either a failure toast or the saved path.
 */
package com.caldeto.userapp.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载: the name of a message's file and a button that downloads it into the app's files.
 */
public class FileDownloadActivity extends BaseActivity {

    private static final String INTENT_EXTRA_DATA = "INTENT_EXTRA_DATA";

    private FileAttachment attachment;
    private Button downloadBtn;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, FileDownloadActivity.class);
        intent.putExtra(INTENT_EXTRA_DATA, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_download_activity);
        // The message passed to start has to carry a FileAttachment, or this cast throws.
        attachment = (FileAttachment) ((IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_DATA)).getAttachment();
        ((TextView) findViewById(R.id.filename_text)).setText(attachment.getDisplayName());
        downloadBtn = findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    private void download() {
        // The button is disabled so a second tap can't start another download while one runs.
        downloadBtn.setEnabled(false);
        // The file is named after the display name, so downloading a file with the same name again
        // writes over it.
        final File file = new File(getExternalFilesDir(null), attachment.getDisplayName());
        new OkHttpClient().newCall(new Request.Builder().url(attachment.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    done(null);
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The whole body is read into memory before it is written out.
                    out.write(response.body().bytes());
                }
                done(file);
            }
        });
    }

    private void done(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null file means failure, and the button comes back on for another try. On
                // success the button stays off and shows where the file went.
                downloadBtn.setEnabled(file == null);
                if (file == null) {
                    ToastHelper.showToast(FileDownloadActivity.this, R.string.download_failed);
                } else {
                    downloadBtn.setText(getString(R.string.file_downloaded, file.getPath()));
                }
            }
        });
    }
}
