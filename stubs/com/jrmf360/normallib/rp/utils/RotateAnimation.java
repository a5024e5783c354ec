// Stand-in for the red packet library's spinning "open" animation (only the no-argument
// constructor is called): turns the view round its centre until it is cleared.
package com.jrmf360.normallib.rp.utils;

import android.view.animation.Animation;

public class RotateAnimation extends android.view.animation.RotateAnimation {
    public RotateAnimation() {
        super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(800);
        setRepeatCount(Animation.INFINITE);
    }
}
