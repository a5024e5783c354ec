/*
 * Sets the gaps around each item of a RecyclerView so items are spaced evenly, and optionally also
 * spaced from the outer edges. It finds the item's column from its adapter position and the
 * GridLayoutManager's span count, and splits the horizontal gap between neighbouring items so
 * every column gets the same share. Layout managers other than GridLayoutManager count as one
 * column, so only the vertical rules matter for them. The gaps are fixed when the decoration is
 * constructed.
 */
package com.caldeto.nim.avchatkit.common.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the items of a grid: horizontal and vertical gaps, and optionally the same gaps
 * on the outer edges.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private final boolean mIncludeEdge;

    public SpacingDecoration(int hSpacing, int vSpacing, boolean includeEdge) {
        mHorizontalSpacing = hSpacing;
        mVerticalSpacing = vSpacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any layout manager that is not a GridLayoutManager is treated as a single column, so
        // column is always 0 there.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With edges, each row gets a full gap on its left and right edges. With spacing 30 and 3
        // columns, column 0 gets left 30 and right 10, column 1 gets 20 and 20, and column 2 gets
        // 10 and 30. Adjacent items therefore add up to 30, using integer division.
        if (mIncludeEdge) {
            outRect.left = mHorizontalSpacing - column * mHorizontalSpacing / spanCount;
            outRect.right = (column + 1) * mHorizontalSpacing / spanCount;
            // Only the first row gets a top gap here, because every row already has a bottom gap
            // that separates it from the next row.
            if (position < spanCount) {
                outRect.top = mVerticalSpacing;
            }
            outRect.bottom = mVerticalSpacing;
        } else {
            // Without edges, with spacing 30 and 3 columns, column 0 gets left 0 and right 20,
            // column 1 gets 10 and 10, and column 2 gets 20 and 0. Inner gaps are still 30 and the
            // outer edges are 0.
            outRect.left = column * mHorizontalSpacing / spanCount;
            outRect.right = mHorizontalSpacing - (column + 1) * mHorizontalSpacing / spanCount;
            // The first row gets no top gap, and every later row takes its gap from the top, so
            // nothing is added above the grid or below it.
            if (position >= spanCount) {
                outRect.top = mVerticalSpacing;
            }
        }
    }
}
