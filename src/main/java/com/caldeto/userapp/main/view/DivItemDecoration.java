package com.caldeto.userapp.main.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given height under each row; with a head, the first row (the head) gets
 * none.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private boolean hasHead;

    public DivItemDecoration(int dividerHeight, boolean hasHead) {
        this.dividerHeight = dividerHeight;
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasHead && position == 0) {
            return;
        }
        outRect.bottom = dividerHeight;
    }
}
