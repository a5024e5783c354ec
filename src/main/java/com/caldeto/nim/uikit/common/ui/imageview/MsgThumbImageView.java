package com.caldeto.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Thumbnail of a message: an image resource over a background (the bubble).
 */
public class MsgThumbImageView extends AppCompatImageView {

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAsResource(int resId, int maskId) {
        setBackgroundResource(maskId);
        setImageResource(resId);
    }
}
