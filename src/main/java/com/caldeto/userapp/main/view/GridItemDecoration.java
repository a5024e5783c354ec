/*
 * Gives every grid item the same horizontal spacing, whatever its column: space divided by
 * spanCount on the left and the rest of space on the right.
 */
package com.caldeto.userapp.main.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpace;

    public GridItemDecoration(int spanCount, int space) {
        this.mSpanCount = spanCount;
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // With spanCount 3 and space 12, left is 4 and right is 8; integer division puts any
        // remainder on the right.
        outRect.left = mSpace / mSpanCount;
        outRect.right = mSpace - mSpace/mSpanCount;
    }
}
