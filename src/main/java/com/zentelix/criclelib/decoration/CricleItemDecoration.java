/*
 * Draws a sticky "hot content" header band over the top of a RecyclerView. It draws a white 70dp
 * band, a 1dp divider below it, an icon and a label. The paints and the icon bitmap are built
 * once, in the constructor. onDrawOver repaints the band while any child past adapter position 0
 * has its top above the 70dp line. The offset and onDraw overrides keep the default behaviour.
 */
package com.zentelix.criclelib.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.criclelib.R;

/**
 * Desc:圈子header Item
 */
public class CricleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies the resources for the colors and the bitmap.
     */
    private final Context mContext;
    private Paint mPaint;
    private Bitmap bitmap;
    private Paint mTextPaint;
    private Paint mBorderPaint;

    public CricleItemDecoration(Context context) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);// 设置画笔颜色
        mTextPaint.setTextSize(UIUtils.sp2px(18));// 设置画笔文字尺寸
        mTextPaint.setAntiAlias(true); // 抗锯齿
        mBorderPaint = new Paint();
        mBorderPaint.setColor(mContext.getResources().getColor(R.color.color_F1F1F1));

        // Decoded once and reused on every frame; the icon's pixel width sets the label's x
        // position.
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ql_icon_main_hot);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * Full glyph height from ascent to descent, used to centre the label's baseline vertically.
     */
    public float getTextHeight() {
        return mTextPaint.descent() - mTextPaint.ascent();
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The same band is drawn at fixed coordinates once for each qualifying child. Extra
        // children paint over it again without moving it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childAt = parent.getChildAt(i);
            // Position 0 is skipped, and NO_POSITION (-1) fails this test too.
            if (parent.getChildAdapterPosition(childAt) > 0) {
                // A child whose top is above 70dp has scrolled under the band area, so the band is
                // shown.
                if (childAt.getTop() < UIUtils.dp2px(70)) {
                    c.drawRect(0, 0, childAt.getRight(), UIUtils.dp2px(70), mPaint);
                    c.drawRect(0, UIUtils.dp2px(70), childAt.getRight(), UIUtils.dp2px(71), mBorderPaint);
                    // The x position is 18dp. The y position puts the icon's midpoint on the band
                    // centre, moved by the icon's width plus 8 raw pixels: 35dp minus half the
                    // width, plus 8.
                    c.drawBitmap(bitmap, UIUtils.dp2px(18),UIUtils.dp2px(70) / 2 - bitmap.getWidth() / 2+8, mPaint);
                    // The label starts 24dp past the icon's pixel width. Its baseline is the band
                    // centre plus half the text height, which roughly centres the text.
                    c.drawText("热门内容", bitmap.getWidth() + UIUtils.dp2px(24), getTextHeight() / 2.0f + UIUtils.dp2px(70) / 2,mTextPaint);
                }
            }
        }
    }
}
