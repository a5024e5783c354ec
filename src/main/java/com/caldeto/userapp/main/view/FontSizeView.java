/*
 * Draws a horizontal slider of seven evenly spaced ticks with a filled blue circle on the chosen
 * step, and reports the step where a tap ends. The geometry is recomputed from the view size on
 * every draw, with the ends set half the height in from each side. Until the first tap the circle
 * sits at the static defaultPosition. After that, selectPosition takes over and the listener
 * receives the new index, from 0 to 6.
 */
package com.caldeto.userapp.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字号滑动选择条：一条横线上的若干档位，点击或拖动到某一档即选中它
 */
public class FontSizeView extends View {

    /** 档位数 */
    private static final int COUNT = 7;
    /** 当前选中档位，1为标准字号 */
    public static int defaultPosition = 1;

    /** 未拖动前显示 defaultPosition（由页面在布局加载后设置） */
    private int selectPosition = -1;
    /**
     * One paint serves both the gray line with its ticks and the blue circle; onDraw sets its
     * color before drawing each part.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeCallbackListener listener;

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    private float padding() {
        return getHeight() / 2f;
    }

    /**
     * Example: a width of 700 and a height of 100 give padding 50 and a step of (700 - 100) / 6 =
     * 100, so tick i sits at x = 50 + 100 i.
     */
    private float stepWidth() {
        return (getWidth() - 2 * padding()) / (COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(padding(), y, getWidth() - padding(), y, paint);
        for (int i = 0; i < COUNT; i++) {
            float x = padding() + i * stepWidth();
            canvas.drawLine(x, y - 10, x, y + 10, paint);
        }
        paint.setColor(Color.parseColor("#2D8CF0"));
        int position = selectPosition < 0 ? defaultPosition : selectPosition;
        // The circle's radius is half the padding, which is a quarter of the view height.
        canvas.drawCircle(padding() + position * stepWidth(), y, padding() / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A step is chosen only when the finger lifts, and only once the view has a width, because
        // the step size is derived from that width.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // With the step above, a lift at x = 260 gives round(2.1) = 2. A lift at x = 10 rounds
            // to 0, and any point past the last tick is clamped to 6.
            int position = Math.round((event.getX() - padding()) / stepWidth());
            selectPosition = Math.max(0, Math.min(COUNT - 1, position));
            invalidate();
            if (listener != null) {
                listener.onChangeListener(selectPosition);
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture's later events,
        // and so its ACTION_UP, coming to this view.
        return true;
    }

    public interface OnChangeCallbackListener {
        void onChangeListener(int selectPosition);
    }
}
