/*
 * Shows a collected video as a cover image and opens a video viewer when tapped. refresh reads the
 * cover URL and the video URL from the item, then loadImage sizes the cover from a stored
 * "width,height" string, scaled against edges tied to screen width. onItemClick builds a video
 * message, puts the video URL on its attachment, and passes the message to WatchVideoActivity.
 */
package com.caldeto.userapp.holder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.nim.avchatkit.common.util.ScreenUtil;
import com.caldeto.nim.uikit.business.session.activity.WatchVideoActivity;
import com.caldeto.nim.uikit.common.ImageLoaderUtils;
import com.caldeto.nim.uikit.common.util.media.ImageUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

import java.io.File;

/**
 * 视频消息
 */
public class CollectionViewHolderVideo extends CollectionViewHolderBase {
    private String imageUrl;
    private String videoUrl;

    public CollectionViewHolderVideo(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void refresh() {
        super.refresh();
        imageUrl = data.getCollection_video_img();
        videoUrl = data.getCollection_content();
        loadImage();
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        IMMessage message = MessageBuilder.createVideoMessage("", SessionTypeEnum.P2P, new File(""), 0L, 0, 0, null);
        // The cast holds because the message was just built by createVideoMessage.
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        attachment.setUrl(videoUrl);
        WatchVideoActivity.start(context, message);
    }

    private MediaPlayer getVideoMediaPlayer(File file) {
        try {
            Uri uri = Uri.fromFile(file);
            // MediaPlayer.create returns null when the file cannot be opened, and a thrown
            // exception also ends in null.
            return MediaPlayer.create(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void loadImage() {
        //根据消息存储的宽高显示图片
        int imgWidth = 0;
        int imgHeight = 0;

        // A null or empty size string leaves both sizes at 0, so the cover loads without an
        // explicit size.
        if (!TextUtils.isEmpty(data.getCollection_local_size())) {
            try {
                // Values may be decimal: "640.0,360.0" gives 640 and 360 before scaling. If the
                // string has no second part, the width is already set when the exception is
                // caught, but the height stays 0.
                String localSize[] = data.getCollection_local_size().split(",");
                imgWidth = Double.valueOf(localSize[0]).intValue();
                imgHeight = Double.valueOf(localSize[1]).intValue();
                ImageUtil.ImageSize image = ImageUtil.getThumbnailDisplaySize(imgWidth, imgHeight, getImageMaxEdge(), getImageMinEdge());
                imgWidth = image.width;
                imgHeight = image.height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView ivVideo = (ImageView) holder.getView(R.id.iv_collection);
        // A zero in either size, from a missing or bad size string, selects the call without
        // explicit width and height.
        if (imgWidth == 0 || imgHeight == 0) {
            ImageLoaderUtils.displayRadius(context, ivVideo, imageUrl, 10);
        } else {
            ImageLoaderUtils.displayRadius(context, ivVideo, imageUrl, 10, imgWidth, imgHeight);
        }
    }

    /**
     * 图片消息显示图片的最大宽高(单位px)
     */
    public static int getImageMaxEdge() {
        // For a 1080 px screen, (int)(1080 * 0.515625) = 556.
        return (int) (ScreenUtil.screenWidth * 0.515625);
    }

    /**
     * 图片消息显示图片的最小宽高(单位px)
     */
    public static int getImageMinEdge() {
        // For a 1080 px screen, (int)(1080 * 0.2375) = 256.
        return (int) (ScreenUtil.screenWidth * 0.2375);
    }

    @Override
    public int getContentResId() {
        return R.layout.layout_item_collection_video;
    }
}
