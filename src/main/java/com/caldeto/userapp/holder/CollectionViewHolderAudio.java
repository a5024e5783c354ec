/*
 * Shows a saved voice clip as a play button, seek bar and duration label, and plays it from its
 * URL with MediaPlayer. Each bind through refresh drops any earlier player and resets the bar from
 * the stored duration. A tap on the button creates and prepares a new player, and onPrepared
 * starts playback, sets playRun and starts the handler loop. That loop copies the player position
 * into currentAudioPosition and the bar every 100 ms until stopAudio clears playRun and the
 * pending messages. stopAudio runs on a second tap, on completion and on rebind, and puts the icon
 * and bar back in the stopped state.
 */
package com.caldeto.userapp.holder;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldeto.nim.avchatkit.common.util.TimeUtil;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

import java.io.IOException;

/**
 * 音频
 */
public class CollectionViewHolderAudio extends CollectionViewHolderBase {

    /**
     * Looked up from the bound item view on every refresh, and the other view fields are then
     * found inside it.
     */
    private ViewGroup containerView;

    private SeekBar durationSeekBar;
    private TextView durationLabel;
    private View payBtn;
    private ImageView payIv;
    private View unreadIndicator;

    /**
     * Taken from the collection content on each bind and read by the play button's listener.
     */
    private String audioUrl;

    /**
     * Playback position in milliseconds, the same unit the seek bar uses for progress. It is reset
     * to 0 on bind, on start and on stop.
     */
    private long currentAudioPosition;
    /**
     * Set when the user drops the bar while nothing is playing, and cleared again by stopAudio.
     */
    private boolean messageAudioSuspendPlay;

    private MediaPlayer mediaPlayer; //音频播放支持

    public CollectionViewHolderAudio(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.layout_item_collection_audio;
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    protected void refresh() {
        super.refresh();
        containerView = view.findViewById(R.id.message_item_audio_container_left);
        durationLabel = containerView.findViewById(R.id.message_item_audio_duration);
        payBtn = containerView.findViewById(R.id.message_item_audio_pay_btn);
        payIv = containerView.findViewById(R.id.message_item_audio_pay_iv);
        durationSeekBar = containerView.findViewById(R.id.message_item_audio_seekbar);
        // Each bind starts with no player: one left from the last bind is released and its progress
        // loop stopped. A new one is created only when the play button is tapped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            stopAudio();
        }
        mediaPlayer = null;
        // render
        containerView.setVisibility(View.VISIBLE);
        controlPlaying();
    }

    /**
     * Called by the handler loop on each tick and by stopAudio.
     */
    public void setProgressUI() {
        durationSeekBar.setProgress((int) currentAudioPosition);
    }


    /**
     * collection_local_size holds the clip length in milliseconds and becomes the bar maximum. For
     * example, "65000" gives a maximum of 65000, an empty size counts as 0, and any length under
     * 1000 is labelled "00:01".
     */
    private void controlPlaying() {
        String local_size = data.getCollection_local_size();
        Double localSize = Double.valueOf(TextUtils.isEmpty(local_size) ? "0" : local_size);
        currentAudioPosition = 0;
        durationSeekBar.setProgress(0);
        int absDuration = localSize.intValue();
        durationSeekBar.setMax(absDuration);
        String durationStr = absDuration < 1000 ? "00:01" : TimeUtil.getDateTimeString(absDuration, "mm:ss");
        durationLabel.setText(durationStr);
        audioUrl = data.getCollection_content();
        // The tap toggles on playRun, which turns true only in onPrepared. A tap while the clip is
        // still preparing therefore starts a fresh playOnlineSound instead of stopping.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playRun) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    stopAudio();
                } else {
                    playOnlineSound(audioUrl);
                }
            }
        });
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playRun) {
                    currentAudioPosition = seekBar.getProgress();
                    mediaPlayer.seekTo(seekBar.getProgress());
                } else {
                    currentAudioPosition = seekBar.getProgress();
                    messageAudioSuspendPlay = true;
                }
            }
        });
    }

    /**
     * True from onPrepared until stopAudio. Both the button toggle and the handler loop test it.
     */
    boolean playRun = false;

    /**
     * An IOException from setDataSource is caught with no message, so the button just stays in the
     * stopped state.
     */
    private void playOnlineSound(String url) {
        try {
            // A player still preparing from an earlier tap is released first.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    currentAudioPosition = 0;
                    // 开始计时
                    handler.removeCallbacksAndMessages(null);
                    playRun = true;
                    // Earlier messages were removed just above, so only one polling loop runs.
                    // This first message starts it, and handleMessage reposts itself every 100 ms
                    // while playRun holds.
                    handler.sendEmptyMessage(0);

                    playAudioTipReadyUI();

                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) mp.release();
                    stopAudio();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener next, which
                    // releases the player and resets the UI.
                    ToastHelper.showToast(context, context.getString(R.string.error_audio));
                    return false;
                }
            });

        } catch (IOException e) {
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the holder. Every message is the same what-0 tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (playRun) {
                currentAudioPosition = mediaPlayer.getCurrentPosition();
                setProgressUI();
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };


    /**
     * Resets only state and UI. Each caller releases the player itself before calling this.
     */
    private void stopAudio() {
        handler.removeCallbacksAndMessages(null);
        messageAudioSuspendPlay = false;
        playRun = false;
        currentAudioPosition = 0;
        setProgressUI();
        stopAudioTipReadyUI();
    }

    /**
     * 播放中状态
     */
    private void playAudioTipReadyUI() {
        payIv.setImageResource(R.drawable.icon_play_suspend);
    }

    /**
     * 停止播放状态
     */
    private void stopAudioTipReadyUI() {
        payIv.setImageResource(R.drawable.icon_play_select);
        // Pushes the reset position, 0 after stopAudio, to the bar.
        durationSeekBar.setProgress((int) currentAudioPosition);
    }


}
