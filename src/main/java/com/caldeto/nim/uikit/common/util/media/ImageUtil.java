package com.caldeto.nim.uikit.common.util.media;

import android.graphics.BitmapFactory;

import com.caldeto.nim.uikit.api.NimUIKit;

/**
 * Display sizes of message images.
 */
public class ImageUtil {

    public static class ImageSize {
        public int width = 0;
        public int height = 0;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Scales (srcWidth, srcHeight) so that its longer edge is at most maxEdge and its shorter edge at
     * least minEdge (the shorter one wins when both can't hold), keeping the ratio.
     */
    public static ImageSize getThumbnailDisplaySize(float srcWidth, float srcHeight, float maxEdge, float minEdge) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new ImageSize((int) minEdge, (int) minEdge);
        }
        float longer = Math.max(srcWidth, srcHeight);
        float shorter = Math.min(srcWidth, srcHeight);
        float scale = Math.min(1f, maxEdge / longer);
        if (shorter * scale < minEdge) {
            scale = minEdge / shorter;
        }
        return new ImageSize((int) (srcWidth * scale), (int) (srcHeight * scale));
    }

    /**
     * The size of the drawable resId fitted to a longer edge of length (always so when resizeToDefault).
     */
    public static int[] getBoundWithLength(int length, int resId, boolean resizeToDefault) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(NimUIKit.getContext().getResources(), resId, options);
        int width = options.outWidth > 0 ? options.outWidth : length;
        int height = options.outHeight > 0 ? options.outHeight : length;
        if (resizeToDefault || Math.max(width, height) > length) {
            float scale = (float) length / Math.max(width, height);
            width = (int) (width * scale);
            height = (int) (height * scale);
        }
        return new int[]{width, height};
    }
}
