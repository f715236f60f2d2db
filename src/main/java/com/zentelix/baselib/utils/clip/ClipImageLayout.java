/*
 * Builds a crop screen from two full-size children: a zoomable image view and a border overlay
 * above it. Padding and height-width ratio are always pushed to both, so the visible frame and the
 * clipped area agree. saveToLocal asks the image view for the clipped bitmap and writes it as JPEG
 * at quality 80.
 */
package com.zentelix.baselib.utils.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.zentelix.baselib.utils.YFileHelper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 剪切图片布局
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    /**
     * 水平边距，单位为dp
     */
    private int mHorizontalPadding = 20;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Added first, so the border view, added second, is drawn over it.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        calcuHorizontalPadding(mHorizontalPadding);

    }

    /**
     * Converts dp to pixels with the screen density and gives the same value to both children. For
     * example, 20 dp at density 3.0 becomes 60 px.
     */
    private void calcuHorizontalPadding(int horizontalPadding) {
        // dp转换为px
        horizontalPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        horizontalPadding,
                        getResources().getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(horizontalPadding);
        mClipImageView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 对外公布设置边距的方法,单位为dp
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        calcuHorizontalPadding(horizontalPadding);
    }

    /**
     * 隐藏剪切试图
     */
    public void setClipImageBorderViewHide(boolean hide) {
        // false leaves visibility unchanged; nothing here makes the border visible again.
        if (hide) {
            mClipImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置宽高比例
     */
    public void setHWScale(double scale) {
        mClipImageView.setHVScale(scale);
        mZoomImageView.setHVScale(scale);
    }

    public void setImageDrawable(int resId) {
        mZoomImageView.setImageDrawable(getResources().getDrawable(resId));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 清除图片
     */
    public void clear() {
        mZoomImageView.setImageBitmap(null);

    }

    /**
     * 裁剪图片
     */
    public String saveToLocal(String path) {
        Bitmap bitmap = mZoomImageView.clip();

        if (bitmap == null) {
            return null;
        }
        FileOutputStream fos = null;

        try {
            // Only the part after the last "/" is kept, so "/a/b/crop.jpg" gives "crop.jpg". With
            // no slash, lastIndexOf is -1 and the whole string is used. A null path throws here
            // and lands in the catch, which returns null.
            int startIndex = path.lastIndexOf("/") + 1;
            String name = path.substring(startIndex);
            // The file location comes from YFileHelper.getFile, not from the given path's
            // directory; the given path is what the method returns on success.
            fos = new FileOutputStream(YFileHelper.getFile(name, true));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
