/*
 * Loads an image URL into an ImageView with Glide. A default drawable shows while loading and on
 * failure. The image is cropped to fill the view, then its corners are rounded by radius pixels.
 */
package com.caldeto.nim.uikit.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.caldeto.nim.uikit.R;

/**
 * Glide loads with rounded corners.
 */
public class ImageLoaderUtils {

    public static void displayRadius(Context context, ImageView imageView, String url, int radius) {
        Glide.with(context).load(url).placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void displayRadius(Context context, ImageView imageView, String url, int radius, int width, int height) {
        // This form first asks Glide for a result of width by height, so the crop and the corners
        // are applied at that size.
        Glide.with(context).load(url).placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default)
                .override(width, height).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
