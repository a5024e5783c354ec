/*
 * A text field that shows a drawable on its left side.
 */
package com.caldeto.nim.uikit.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field with an icon on its left.
 */
public class ClearableEditTextWithIcon extends AppCompatEditText {

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconResource(int resId) {
        // Replaces all four compound drawables: the icon goes on the left and 0 clears the other
        // three. A resId of 0 removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
