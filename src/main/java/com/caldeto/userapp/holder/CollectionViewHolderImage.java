/*
 * Shows a saved picture as a rounded thumbnail and opens it full size on click. When the stored
 * size parses, ImageUtil scales it between edge limits taken from the screen width before the
 * image loads.
 */
package com.caldeto.userapp.holder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.caldeto.nim.avchatkit.common.util.ScreenUtil;
import com.caldeto.nim.uikit.common.ImageLoaderUtils;
import com.caldeto.nim.uikit.common.util.media.ImageUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.BigPictureActivity;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

/**
 * 图片
 */
public class CollectionViewHolderImage extends CollectionViewHolderBase {

    private String imageUrl;

    public CollectionViewHolderImage(CollectionAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void refresh() {
        super.refresh();
        int displayWidth = 0, displayHeight = 0;
        // collection_local_size holds "width,height"; for example, "1080,1920" parses to 1080 and
        // 1920, which are then fitted between getImageMinEdge and getImageMaxEdge. A parse failure
        // is printed and leaves at least one edge at 0.
        if (!TextUtils.isEmpty(data.getCollection_local_size())) {
            try {
                String[] arr = data.getCollection_local_size().split(",");
                displayWidth = Double.valueOf(arr[0]).intValue();
                displayHeight = Double.valueOf(arr[1]).intValue();
                ImageUtil.ImageSize imageSize = ImageUtil.getThumbnailDisplaySize(displayWidth, displayHeight, getImageMaxEdge(), getImageMinEdge());
                displayWidth = imageSize.width;
                displayHeight = imageSize.height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageUrl = data.getCollection_content();
        ImageView iv = (ImageView) holder.getView(R.id.iv_collection);
        // If either edge is 0, the image loads without a target size. Both branches use a corner
        // radius of 10.
        if (displayWidth == 0 || displayHeight == 0) {
            ImageLoaderUtils.displayRadius(context, iv, imageUrl, 10);
        } else {
            ImageLoaderUtils.displayRadius(context, iv, imageUrl, 10, displayWidth, displayHeight);
        }
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        BigPictureActivity.start(context, imageUrl);
    }

    /**
     * About half the screen width: 0.515625 × 1080 = 556.875, cast down to 556.
     */
    public static int getImageMaxEdge() {
        return (int) (0.515625 * ScreenUtil.screenWidth);
    }

    /**
     * 0.2375 × 1080 = 256.5, cast down to 256.
     */
    public static int getImageMinEdge() {
        return (int) (0.2375 * ScreenUtil.screenWidth);
    }

    @Override
    public int getContentResId() {
        return R.layout.layout_item_collection_image;
    }
}
