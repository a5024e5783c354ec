/*
 * Fades ViewPager pages by distance from the center: full opacity at position 0, fading linearly
 * to transparent at -1 and 1, and fully transparent beyond.
 */
package com.caldeto.userapp.common.ui.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 淡入淡出
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            page.setAlpha(0);
        } else if (position < 0) { // [-1,0)
            // E.g. position -0.25 gives alpha 0.75.
            page.setAlpha(1 + position);
        } else if (position < 1) { // [0,1)
            page.setAlpha(1 - position);
        } else { // [1,+Infinity]
            page.setAlpha(0);
        }
    }
}
