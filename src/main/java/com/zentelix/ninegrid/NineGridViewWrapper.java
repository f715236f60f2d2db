/*
 * Draws a cell picture. When moreNum is positive, it also paints a shade over the picture and
 * centres white "+N" text on it. NineGridView sets moreNum, and setMoreNum invalidates the view so
 * the change is redrawn.
 */
package com.zentelix.ninegrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A grid cell; the last cell of a grid with more pictures than cells shows "+N" over a shade.
 */
public class NineGridViewWrapper extends AppCompatImageView {

    private int moreNum = 0;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NineGridViewWrapper(Context context) {
        this(context, null);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        // 35 sp, so the size follows the user's font scale.
        textPaint.setTextSize(35 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (moreNum > 0) {
            canvas.drawColor(0x88000000);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their half-sum centres the
            // text vertically. For example, ascent -40, descent 10 and height 200 give 100 + 15 =
            // 115.
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
            canvas.drawText("+" + moreNum, getWidth() / 2f, baseline, textPaint);
        }
    }

    public void setMoreNum(int moreNum) {
        this.moreNum = moreNum;
        invalidate();
    }
}
