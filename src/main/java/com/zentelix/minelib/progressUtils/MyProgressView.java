/*
 * Draws a horizontal seven-stop progress track: a pale line with seven equally spaced circles, a
 * score label above each circle and a day label below it, plus a coloured line and filled circles
 * showing how far progress has reached. setProgress runs a ValueAnimator from 0 to the requested
 * value over three seconds. Each frame stores the animated value in mProgress and calls
 * invalidate, so onDraw repaints from that shared field. initView must run before either of these,
 * because it creates every Paint; all three constructors call it after storing the Context.
 * Progress is scaled at 100 units per stop, so 700 reaches the last circle.
 */
package com.zentelix.minelib.progressUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zentelix.minelib.R;

public class MyProgressView extends View {
    private int circleOutRadius = 16;
    /**
     * Radius in pixels of each drawn circle; onDraw also uses twice this value as the circle
     * diameter when spacing circles and labels.
     */
    private int circleInRadius = 8;

    private Paint mCircleOutPaint;
    private Paint mCircleInPaint;
    private Paint mLinePaint;
    private Paint mDefaltCircleOutPaint;
    private Paint mDefaltCircleInPaint;
    private Paint mDefaltLinePaint;
    /**
     * Current animated value read by onDraw, at 100 units per stop.
     */
    private float mProgress;
    private ValueAnimator animation;
    private Paint mTvPaint;
    private Paint mTvDayPaint;
    /**
     * Horizontal inset in pixels: the first circle's left edge sits at this x, and the seven
     * circles are fitted into the width less this inset on both sides.
     */
    private int margin = 60;
    /**
     * Kept for the resource and display-metric lookups in initView and setProgress.
     */
    private Context mContext;

    public MyProgressView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Builds the track paints (an active colour for progress and a pale colour for the background)
     * and the two text paints, whose sizes are converted from sp with sp2px.
     */
    public void initView() {
        mCircleOutPaint = new Paint();
        mCircleOutPaint.setStyle(Paint.Style.FILL);
        mCircleOutPaint.setColor(Color.parseColor("#FF7F00"));
        mCircleOutPaint.setAntiAlias(true);

        mCircleInPaint = new Paint();
        mCircleInPaint.setStyle(Paint.Style.FILL);
        mCircleInPaint.setColor(Color.parseColor("#FF7F00"));
        mCircleInPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#FF7F00"));
        mLinePaint.setStrokeWidth(8);

        mDefaltCircleOutPaint = new Paint();
        mDefaltCircleOutPaint.setStyle(Paint.Style.FILL);
        mDefaltCircleOutPaint.setColor(Color.parseColor("#FEE5D5"));
        mDefaltCircleOutPaint.setAntiAlias(true);

        mDefaltCircleInPaint = new Paint();
        mDefaltCircleInPaint.setStyle(Paint.Style.FILL);
        mDefaltCircleInPaint.setColor(Color.parseColor("#FEE5D5"));
        mDefaltCircleInPaint.setAntiAlias(true);

        mDefaltLinePaint = new Paint();
        mDefaltLinePaint.setColor(Color.parseColor("#FEE5D5"));
        mDefaltLinePaint.setStrokeWidth(8);

        mTvPaint = new Paint();
        mTvPaint.setColor(Color.parseColor("#FF7F00"));
        mTvPaint.setTextSize(sp2px(mContext, 18));

        mTvDayPaint = new Paint();
        mTvDayPaint.setColor(Color.parseColor("#333333"));
        mTvDayPaint.setTextSize(sp2px(mContext, 12));
    }

    public void setProgress(float progress) {
        // The animator is built only on the first call; each call sets its end value to the
        // argument and restarts it toward that value.
        if (animation == null) {
            animation = ValueAnimator.ofFloat(0, progress);
        }
        animation.setFloatValues(0, progress);
        // Each call resets the active paints from the colour resource, so after the first call
        // these colours come from resources rather than from the values set in initView.
        mLinePaint.setColor(mContext.getResources().getColor(R.color.color_FF7F00));
        mCircleOutPaint.setColor(mContext.getResources().getColor(R.color.color_FF7F00));
        mTvPaint.setColor(mContext.getResources().getColor(R.color.color_FF7F00));

        // Each frame copies the animated float into mProgress and invalidates the view, which
        // triggers onDraw with the new value.
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animation.setDuration(3000);
        // Because the values are set to (0, progress), the fill always animates up from 0 to the
        // new value over the 3000 ms duration.
        animation.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No custom sizing is done; the parent's measure specs alone decide the view's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Example for a 1080 px wide view: viewWdith = 960, subWidth = (960 - 112) / 6 = 141 after
        // integer division, and circle i is centred at 68 + 157 * i, so the last circle's centre
        // is at 1010.
        int viewWdith = width - margin * 2;
        // gap between two neighbouring day circles
        int subWidth = (viewWdith - circleInRadius * 14) / 6;
        int centerHeight = height / 2;
        // The background track runs from 2 * radius to width - 2 * radius, reaching past both
        // outer circles into the margins.
        canvas.drawLine(circleInRadius * 2, centerHeight, width - circleInRadius * 2, centerHeight, mDefaltLinePaint);
        for (int i = 0; i < 7; i++) {
            // Circle i's centre is margin + radius + i * (diameter + subWidth).
            canvas.drawCircle(margin + circleInRadius + ((i * 2) * circleInRadius) + i * subWidth, centerHeight, circleInRadius, mDefaltCircleInPaint);
        }
        // Score labels sit 30 px above the centre line. Each x is a circle centre minus half the
        // measured text width, so the text is centred over its circle; in the 1080 px example, +15
        // is centred at 225.
        canvas.drawText("+10", margin + circleInRadius - getTextWidth("+10"), centerHeight - 30, mTvPaint);
        canvas.drawText("+15", margin + circleInRadius * 3 + subWidth - getTextWidth("+15"), centerHeight - 30, mTvPaint);
        canvas.drawText("+20", margin + circleInRadius * 5 + subWidth * 2 - getTextWidth("+20"), centerHeight - 30, mTvPaint);
        canvas.drawText("+25", margin + circleInRadius * 7 + subWidth * 3 - getTextWidth("+25"), centerHeight - 30, mTvPaint);
        canvas.drawText("+30", margin + circleInRadius * 9 + subWidth * 4 - getTextWidth("+30"), centerHeight - 30, mTvPaint);
        canvas.drawText("+35", margin + circleInRadius * 11 + subWidth * 5 - getTextWidth("+35"), centerHeight - 30, mTvPaint);
        canvas.drawText("+40", margin + circleInRadius * 13 + subWidth * 6 - getTextWidth("+40"), centerHeight - 30, mTvPaint);

        // Day labels sit 50 px below the line. Before half the text width is subtracted, each x is
        // one radius right of the matching circle centre, for example 76 + 157 * i in the 1080 px
        // example.
        canvas.drawText("第一天", margin + circleInRadius * 2 - getTextWidth("第一天"), centerHeight + 50, mTvDayPaint);
        canvas.drawText("第二天", margin + circleInRadius * 4 + subWidth - getTextWidth("第二天"), centerHeight + 50, mTvDayPaint);
        canvas.drawText("第三天", margin + circleInRadius * 6 + subWidth * 2 - getTextWidth("第三天"), centerHeight + 50, mTvDayPaint);
        canvas.drawText("第四天", margin + circleInRadius * 8 + subWidth * 3 - getTextWidth("第四天"), centerHeight + 50, mTvDayPaint);
        canvas.drawText("第五天", margin + circleInRadius * 10 + subWidth * 4 - getTextWidth("第五天"), centerHeight + 50, mTvDayPaint);
        canvas.drawText("第六天", margin + circleInRadius * 12 + subWidth * 5 - getTextWidth("第六天"), centerHeight + 50, mTvDayPaint);
        canvas.drawText("第七天", margin + circleInRadius * 14 + subWidth * 6 - getTextWidth("第七天"), centerHeight + 50, mTvDayPaint);


        // every 100 progress units cover one segment ending at the right edge of the next circle
        float lineX = 0;
        // Within each 100-unit band, subLineX runs from just above -1 up to 0, so lineX moves left
        // by up to one subWidth from the right edge of that band's circle. With width 1080 and
        // mProgress 150, subLineX is -0.5 and lineX is 233 - 70.5 = 162.5. Outside (0, 700], lineX
        // stays 0.
        if (mProgress > 0 && mProgress <= 100) {
            float subLineX = ((mProgress / 100) - 1);
            lineX = margin + circleInRadius * 2 + (subLineX * subWidth);
        } else if (mProgress > 100 && mProgress <= 200) {
            float subLineX = ((mProgress - 100) / 100) - 1;
            lineX = margin + circleInRadius * 4 + subWidth + (subLineX * subWidth);
        } else if (mProgress > 200 && mProgress <= 300) {
            float subLineX = ((mProgress - 200) / 100) - 1;
            lineX = margin + circleInRadius * 6 + subWidth * 2 + (subLineX * subWidth);
        } else if (mProgress > 300 && mProgress <= 400) {
            float subLineX = ((mProgress - 300) / 100) - 1;
            lineX = margin + circleInRadius * 8 + subWidth * 3 + (subLineX * subWidth);
        } else if (mProgress > 400 && mProgress <= 500) {
            float subLineX = ((mProgress - 400) / 100) - 1;
            lineX = margin + circleInRadius * 10 + subWidth * 4 + (subLineX * subWidth);
        } else if (mProgress > 500 && mProgress <= 600) {
            float subLineX = ((mProgress - 500) / 100) - 1;
            lineX = margin + circleInRadius * 12 + subWidth * 5 + (subLineX * subWidth);
        } else if (mProgress > 600 && mProgress <= 700) {
            float subLineX = ((mProgress - 600) / 100) - 1;
            lineX = margin + circleInRadius * 14 + subWidth * 6 + (subLineX * subWidth);
        }
        // The active line starts at x = radius, to the left of the background line's start.
        canvas.drawLine(circleInRadius, centerHeight, lineX, centerHeight, mLinePaint);
        // Each early return stops after filling the circles already passed. With mProgress 250,
        // the first three circles are filled and the method returns at the 300 check.
        if (mProgress <= 0) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius, centerHeight, circleInRadius, mCircleInPaint);
        if (mProgress <= 100) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius * 3 + subWidth, centerHeight, circleInRadius, mCircleInPaint);
        if (mProgress <= 200) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius * 5 + subWidth * 2, centerHeight, circleInRadius, mCircleInPaint);
        if (mProgress <= 300) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius * 7 + subWidth * 3, centerHeight, circleInRadius, mCircleInPaint);
        if (mProgress <= 400) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius * 9 + subWidth * 4, centerHeight, circleInRadius, mCircleInPaint);
        if (mProgress <= 500) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius * 11 + subWidth * 5, centerHeight, circleInRadius, mCircleInPaint);
        if (mProgress <= 600) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius * 13 + subWidth * 6, centerHeight, circleInRadius, mCircleInPaint);
        if (mProgress <= 700) {
            return;
        }
        canvas.drawCircle(margin + circleInRadius * 7 + subWidth * 3, centerHeight, circleInRadius, mCircleInPaint);
    }

    // half of the text width, used to center the text on a position
    public float getTextWidth(String text) {
        float textWidth = mTvPaint.measureText(text);
        return textWidth / 2;
    }

    /**
     * Converts sp to pixels using scaledDensity, which includes the user's font scale, and rounds
     * by adding 0.5 before truncating. For example, 12 sp at a scaledDensity of 2.625 gives 31.5 +
     * 0.5, which becomes 32.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
