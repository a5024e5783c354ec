/*
 * An ImageView that draws its content description as white, shadowed, centered text over its
 * image. The font size shrinks for long words so that the text fits within the view's width.
 */
package com.caldeto.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button whose art is a plain shape: its word (the content description) is drawn over the image.
 */
public class WordImageView extends AppCompatImageView {

    /**
     * Anti-aliased, and reused for every draw. The constructor fixes its color, center alignment
     * and shadow.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        // Without a content description only the image is drawn.
        if (word == null || word.length() == 0) {
            return;
        }
        // The size is the smaller of 12 sp and 90% of the width divided by the number of
        // characters. For example, a width of 100 px and 4 characters gives 22.5, and with a
        // scaled density of 3, 12 sp is 36, so 22.5 is used.
        paint.setTextSize(Math.min(12 * getResources().getDisplayMetrics().scaledDensity, getWidth() * 0.9f / word.length()));
        // x is the horizontal center because the text is center-aligned. Since ascent is negative,
        // (height - ascent - descent) / 2 is the baseline that centers the glyphs vertically.
        canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
