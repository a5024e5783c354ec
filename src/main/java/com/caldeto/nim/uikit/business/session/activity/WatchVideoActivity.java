/*
 * Plays a message's video in a VideoView with the platform media controller. start puts the whole
 * IMMessage into the intent as a Serializable extra. onCreate reads it back, takes the URL from
 * its video attachment and starts playback at once.
 */
package com.caldeto.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.common.activity.BaseActivity;

/**
 * 视频播放: plays the video of a message from its url.
 */
public class WatchVideoActivity extends BaseActivity {

    public static final String INTENT_EXTRA_DATA = "EXTRA_DATA";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(INTENT_EXTRA_DATA, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_video_activity);
        // The extra must be present and must hold a VideoAttachment, because the cast and
        // getAttachment below rely on both.
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_DATA);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(((VideoAttachment) message.getAttachment()).getUrl()));
        videoView.start();
    }
}
