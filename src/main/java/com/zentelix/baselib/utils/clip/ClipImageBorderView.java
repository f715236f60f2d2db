/*
 * Recomputes the frame on every draw from the view size, the horizontal padding and the
 * height-to-width ratio. It uses the same formulas as ClipZoomImageView, so both views need the
 * same values for the drawn frame to match the area clip() cuts out.
 */
package com.zentelix.baselib.utils.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * 裁剪框：框外半透明遮罩，框宽 = 控件宽 - 2 × 水平边距，框高 = 框宽 × 高宽比，白色边框
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding;
    private double mHVScale = 1;
    private final int mBorderWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        super(context);
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int frameWidth = width - 2 * mHorizontalPadding;
        // Example: width 1080, padding 40 and ratio 0.75 give a 1000 x 750 frame; in a view 1500
        // px tall it runs from 375 to 1125.
        int frameHeight = (int) (frameWidth * mHVScale);
        int top = (height - frameHeight) / 2;
        int bottom = top + frameHeight;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so no area is dimmed twice.
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, bottom, width, height, mPaint);
        canvas.drawRect(0, top, mHorizontalPadding, bottom, mPaint);
        canvas.drawRect(width - mHorizontalPadding, top, width, bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mBorderWidth);
        // The stroke is centred on the frame edge, half inside and half outside.
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, bottom, mPaint);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setHVScale(double hvScale) {
        mHVScale = hvScale;
        invalidate();
    }
}
