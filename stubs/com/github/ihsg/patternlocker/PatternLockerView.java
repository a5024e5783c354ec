// Stand-in for the pattern-lock library's view (the library is not served): a 3x3 grid of cells
// numbered 0-8 row by row; it reports, in order, the cells a finger crosses.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {

    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        return (getWidth() - 3 * cellSize()) / 2 + (i % 3 + 0.5f) * cellSize();
    }

    private float centerY(int i) {
        return (getHeight() - 3 * cellSize()) / 2 + (i / 3 + 0.5f) * cellSize();
    }

    /** The cell whose circle (a third of the cell wide each side) holds the point, or -1. */
    private int cellAt(float x, float y) {
        float r = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!hitList.isEmpty()) {
                    hitList.clear();
                    if (listener != null) listener.onClear(this);
                }
                if (listener != null) listener.onStart(this);
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                if (!hitList.isEmpty() && listener != null) {
                    listener.onComplete(this, new ArrayList<>(hitList));
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        int cell = cellAt(x, y);
        if (cell >= 0 && !hitList.contains(cell)) {
            hitList.add(cell);
            if (listener != null) listener.onChange(this, new ArrayList<>(hitList));
        }
    }

    /**
     * This stub draws only the nine circles, filled in blue once hit and grey outlines otherwise,
     * and no line joins the hit cells, unlike the pattern-lock library, whose view also draws the
     * linked line between them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            boolean on = hitList.contains(i);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(on ? Color.rgb(0x2B, 0x7C, 0xE9) : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), r, paint);
        }
    }
}
