package com.caldeto.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.caldeto.userapp.R;

/**
 * Round avatar: loads an image url (Glide), the default avatar while there is none.
 */
public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(String url) {
        Glide.with(getContext().getApplicationContext()).load(url)
                .placeholder(R.drawable.avatar_def).error(R.drawable.avatar_def).circleCrop().into(this);
    }

    public void resetImageView() {
        setImageResource(R.drawable.avatar_def);
    }
}
