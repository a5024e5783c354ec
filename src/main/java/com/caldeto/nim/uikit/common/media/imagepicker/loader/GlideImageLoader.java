/*
 * Routes image loading through Glide, both for the app's own views and, through the engine from
 * createImageEngine, for PictureSelector's preview, folder and grid images. Every path ends in
 * Glide.with(...).load(...).into(imageView), so a change to loading behaviour in loadImage reaches
 * every engine callback.
 */
package com.caldeto.nim.uikit.common.media.imagepicker.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads images with Glide, for the screens and for the picker's grid.
 */
public class GlideImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        // The request follows the lifecycle of the given context, so an activity context stops it
        // when that activity is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayUrl(ImageView imageView, String url) {
        // Takes the context from the view itself, so callers need only the view.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void displayRes(ImageView imageView, int resId) {
        // Loads a drawable resource id in place of a url.
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * A new engine is built on each call. ImageGridActivity.applyOption calls this once per
     * selection it opens.
     */
    public static ImageEngine createImageEngine() {
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                GlideImageLoader.loadImage(context, imageView, url);
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView,
                                  SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
                // Draws only into imageView, like the simple overload.
                GlideImageLoader.loadImage(context, imageView, url);
            }

            @Override
            public void loadFolderImage(Context context, String url, ImageView imageView) {
                GlideImageLoader.loadImage(context, imageView, url);
            }

            @Override
            public void loadGridImage(Context context, String url, ImageView imageView) {
                GlideImageLoader.loadImage(context, imageView, url);
            }
        };
    }
}
