/*
 * Draws a pill-shaped switch whose track color and thumb position follow the one flag nowStatus. A
 * tap reaches onClick because the constructor registers the view as its own click listener.
 * onClick flips the flag, asks for a redraw, then reports the new state. setCheck only sets the
 * flag and redraws. onDraw reads the flag on each pass, so every change has to be followed by
 * invalidate.
 */
package com.caldeto.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a tap flips it and tells the listener; setCheck sets it without telling.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    private boolean nowStatus;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        nowStatus = !nowStatus;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, nowStatus);
        }
    }

    public void setCheck(boolean check) {
        nowStatus = check;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, which resolveSize keeps unless the parent's spec is exact or
        // smaller; at density 2 that is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(nowStatus ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        // With w 100 and h 60, r is 30, so the on thumb is centered at (70, 30) and the off thumb
        // at (30, 30), each with radius 28.
        canvas.drawCircle(nowStatus ? w - r : r, r, r - 2, paint);
    }
}
