package com.caldeto.userapp.main.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Sets the view's margins to the rect's left, top, right and bottom.
     */
    public static void setViewMargin(View view, Rect margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        view.setLayoutParams(params);
    }
}
