/*
 * Draws the theme's listDivider between RecyclerView items. getItemOffsets reserves the divider's
 * intrinsic size below each item (orientation 1) or to its right (any other value), and onDraw
 * paints the divider into that gap for each child on screen. When the theme has no divider,
 * nothing is reserved or drawn.
 */
package com.caldeto.nim.uikit.common.ui.recyclerview.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The system list divider between items: orientation 1 (vertical list) draws it under each item,
 * 0 (horizontal list) to the right of each item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than VERTICAL_LIST takes the horizontal branches below.
     */
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads android.R.attr.listDivider from the context's theme, then recycles the TypedArray.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no divider in the theme there is nothing to draw, and getItemOffsets reserves 0.
        if (mDivider == null) {
            return;
        }
        // Covers every attached child, including the last one, so a divider also follows the final
        // item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL_LIST) {
                int top = child.getBottom();
                // Spans the list's width inside its left and right padding, starting at the
                // child's bottom edge.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // Spans the list's height inside its top and bottom padding, starting at the
                // child's right edge.
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The divider's height for vertical lists and its width otherwise. For example, a 2 px
        // tall divider in a vertical list reserves 2 px below each item.
        int size = mDivider == null ? 0 : mOrientation == VERTICAL_LIST ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        if (mOrientation == VERTICAL_LIST) {
            // Math.max keeps the offset at 0 when a drawable reports -1, meaning it has no
            // intrinsic size.
            outRect.set(0, 0, 0, Math.max(size, 0));
        } else {
            outRect.set(0, 0, Math.max(size, 0), 0);
        }
    }
}
