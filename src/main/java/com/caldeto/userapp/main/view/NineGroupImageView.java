/*
 * Lays out up to nine images as square cells, three to a row, with a 4dp gap. setImagesData
 * rebuilds the children and hands each ImageView to the adapter, which loads it and is told of
 * taps. onMeasure derives the cell size from the width and the height from the row count, and
 * onLayout places each child by its index using the same cell size.
 */
package com.caldeto.userapp.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldeto.userapp.main.adapter.NineGridImageViewAdapter;

import java.util.List;

/**
 * Shows up to nine images in square cells, three a row; the adapter loads each image and is told
 * of a tap.
 */
public class NineGroupImageView<T> extends ViewGroup {
    private static final int COLUMNS = 3;
    private NineGridImageViewAdapter<T> adapter;
    private int gap;

    public NineGroupImageView(Context context) {
        this(context, null);
    }

    public NineGroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp gap converted to pixels; at density 2 it is 8 px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter must be set before this call, because each image is handed to it here. Items
     * past the ninth are not shown, but the tap callback still receives the full list.
     */
    public void setImagesData(final List<T> list) {
        removeAllViews();
        int count = Math.min(list.size(), 9);
        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The index is copied into a final local so that each listener keeps its own cell
            // number.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemImageClick(getContext(), imageView, index, list);
                }
            });
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
        requestLayout();
    }

    /**
     * Example: a width of 300 with an 8 px gap gives (300 - 16) / 3 = 94 px cells. A width too
     * narrow for the gaps gives 0, not a negative size.
     */
    private int cellSize(int width) {
        return Math.max(0, (width - gap * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rows are rounded up: 5 images give (5 + 2) / 3 = 2 rows, and 0 images give 0 rows and a
        // height of 0.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Two rows of 94 px cells with an 8 px gap give a height of 2 * 94 + 8 = 196.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // In that example, child 4 falls in column 1 and row 1, at left = top = 94 + 8 = 102.
            int left = (i % COLUMNS) * (cell + gap);
            int top = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
