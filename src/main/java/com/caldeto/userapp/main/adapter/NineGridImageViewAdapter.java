package com.caldeto.userapp.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads the images of a NineGroupImageView and handles a tap on one.
 */
public abstract class NineGridImageViewAdapter<T> {

    public abstract void onDisplayImage(Context context, ImageView imageView, T t);

    public abstract void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}
