/*
 * Plays a video from the URL passed to start, with the cover image shown until the player is
 * prepared. onCreate loads the cover, sets up the player and starts it, then shows a cancellable
 * loading dialog; onPrepared hides the cover and closes the dialog. Playback loops on completion.
 * Cancelling the dialog, tapping the back button or pressing the back key ends the screen.
 */
package com.caldeto.userapp.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.utils.LoadingDialogUtil;

public class CircleVideoActivity extends BaseActivity {
    private VideoView videoView;
    private Dialog loadingDialog;

    /**
     * The video URL travels under "data" and the cover URL under "orig_image_list", the keys that
     * onCreate reads.
     */
    public static void start(Context context, String videoUrl, String coverUrl) {
        Intent intent = new Intent();
        intent.setClass(context, CircleVideoActivity.class);
        intent.putExtra("data", videoUrl);
        intent.putExtra("orig_image_list", coverUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_video);

        String path = getIntent().getStringExtra("data");
        Uri uri = Uri.parse(path);

        final ImageView iv_video_img = findViewById(R.id.iv_video_img);
        Glide.with(context)
        .load(getIntent().getStringExtra("orig_image_list"))
        .into(iv_video_img);

        videoView = findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                iv_video_img.setVisibility(View.GONE);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());

        videoView.setVideoURI(uri);

        videoView.start();


        // Cancelling the loading dialog finishes the screen, so the user can leave before the
        // video is ready.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtil.getInstance(context, "加载中");
            loadingDialog.show();
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CircleVideoActivity.this.finish();
                }
            });
        }




        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                videoView.stopPlayback();
                CircleVideoActivity.this.finish();
            }
        });
    }

    /**
     * Loops the video by seeking back to the start and playing again.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.seekTo(0);
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped after the default back handling, so the player is released as the
        // screen closes.
        super.onBackPressed();
        videoView.pause();
        videoView.stopPlayback();
        CircleVideoActivity.this.finish();
    }
}
