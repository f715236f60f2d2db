/*
 * Shows a picture under a fixed crop frame and lets the user zoom and drag it while the frame
 * stays covered. A layout or a new drawable calls fitToFrame; when mNeedInit is set, it scales the
 * picture to just cover the frame and keeps that scale as mInitScale. Gestures then change
 * mScaleMatrix, checkBorder pulls the picture back over the frame, and setImageMatrix shows the
 * result. clip renders the view and cuts out the frame.
 */
package com.zentelix.baselib.utils.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放、拖动的裁剪图片：双指缩放，单指拖动，图片始终盖满裁剪框；clip() 取出框内的图片
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Zoom is limited to 4 times the fitted scale.
     */
    private static final float MAX_SCALE_TIMES = 4.0f;

    private final Matrix mScaleMatrix = new Matrix();
    /**
     * Scratch array for reading the matrix, reused on every gesture event.
     */
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleGestureDetector;

    private int mHorizontalPadding;
    private double mHVScale = 1;
    private float mInitScale = 1.0f;
    /**
     * Set whenever the frame, the picture or the size changes, so the next layout refits; cleared
     * only after a successful fit.
     */
    private boolean mNeedInit = true;

    private float mLastX, mLastY;
    /**
     * Pointer count of the previous event; a change resets the drag origin.
     */
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        // With the MATRIX scale type the view draws through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        mNeedInit = true;
        requestLayout();
    }

    public void setHVScale(double hvScale) {
        mHVScale = hvScale;
        mNeedInit = true;
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mNeedInit = true;
        // Fits at once if the view already has a size; otherwise onLayout does it later.
        fitToFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mNeedInit = true;
        }
        fitToFrame();
    }

    private int frameWidth() {
        return getWidth() - 2 * mHorizontalPadding;
    }

    private int frameHeight() {
        return (int) (frameWidth() * mHVScale);
    }

    private int verticalPadding() {
        return (getHeight() - frameHeight()) / 2;
    }

    /**
     * Scales the picture so that it just covers the frame and centres it.
     */
    private void fitToFrame() {
        Drawable d = getDrawable();
        // Before the first layout, or without a picture, nothing happens and mNeedInit stays set
        // for a later call.
        if (!mNeedInit || d == null || getWidth() == 0 || frameWidth() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as plain colours, are left as they are.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the picture cover the frame: a 2000 x 1000 picture in a 1000 x
        // 750 frame gets max(0.5, 0.75) = 0.75. That makes it 1500 x 750, overhanging both sides.
        mInitScale = Math.max(frameWidth() * 1.0f / dw, frameHeight() * 1.0f / dh);
        mScaleMatrix.reset();
        mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        // Centres the picture in the view first, then scales around the view's centre, so it stays
        // centred.
        mScaleMatrix.postScale(mInitScale, mInitScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(mScaleMatrix);
        mNeedInit = false;
    }

    private float getScale() {
        mScaleMatrix.getValues(mMatrixValues);
        // Scaling here is always uniform and never rotated, so the X scale stands for the whole
        // zoom.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mScaleMatrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Zooming in only while below the maximum, zooming out only while above the fitted scale.
        if ((scale < mInitScale * MAX_SCALE_TIMES && factor > 1.0f) || (scale > mInitScale && factor < 1.0f)) {
            if (scale * factor < mInitScale) {
                factor = mInitScale / scale;
            }
            if (scale * factor > mInitScale * MAX_SCALE_TIMES) {
                // Clamps the factor so the scale ends inside [mInitScale, 4 x mInitScale]. With
                // mInitScale 0.75 and scale 2.9, a factor of 1.1 would give 3.19, so it becomes
                // 3.0 / 2.9.
                factor = mInitScale * MAX_SCALE_TIMES / scale;
            }
            mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            // Scaling about the fingers can open a gap at an edge, and checkBorder closes it.
            checkBorder();
            setImageMatrix(mScaleMatrix);
        }
        // Returning true makes the detector measure the next factor from this step instead of
        // accumulating.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to report onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        // Dragging follows the centroid of all fingers.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // When a finger is added or lifted the centroid jumps; restarting from it keeps that jump
        // from moving the picture.
        if (pointerCount != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = pointerCount;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
                    checkBorder();
                    setImageMatrix(mScaleMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Makes the first event of the next gesture count as a change, so the origin
                // resets.
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        // Consumes every event, so the view receives the whole gesture.
        return true;
    }

    /**
     * Moves the picture back so that the frame never shows empty space.
     */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float left = mHorizontalPadding;
        float right = getWidth() - mHorizontalPadding;
        float top = verticalPadding();
        float bottom = top + frameHeight();
        float dx = 0, dy = 0;
        // The scale never drops below mInitScale, so the picture is never smaller than the frame
        // and at most one side per axis can show a gap. The picture moves back by that gap.
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        mScaleMatrix.postTranslate(dx, dy);
    }

    /**
     * 剪切图片，返回框内的图片；没有图片或框太小时返回 null
     */
    public Bitmap clip() {
        if (getDrawable() == null || getWidth() <= 0 || getHeight() <= 0
                || frameWidth() <= 0 || frameHeight() <= 0) {
            return null;
        }
        // Draws the whole view at its current matrix into a bitmap, then cuts the frame out of it.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int top = Math.max(0, verticalPadding());
        // top and height stay inside the bitmap even when the frame is taller than the view.
        int height = Math.min(frameHeight(), getHeight() - top);
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, top, frameWidth(), height);
    }
}
