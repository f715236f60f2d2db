/*
 * Lays out up to nine square picture cells. setAdapter picks rows and columns from the picture
 * count, adds or trims cell views to match, badges the ninth cell, asks the shared ImageLoader for
 * each thumbnail and then requests layout. onMeasure turns the offered width into one cell size,
 * and onLayout places the cells row by row with that size. Cell views are cached by position and
 * reused across adapters.
 */
package com.zentelix.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：一张图时按单图大小显示，四张图两列，其余三列；最多显示 9 张，
 * 多出的张数显示在最后一格上。图片由全局的 ImageLoader 加载。
 */
public class NineGridView extends ViewGroup {

    public interface ImageLoader {
        /**
         * 加载图片到 imageView
         */
        void onDisplayImage(Context context, ImageView imageView, String url);

        /**
         * 缓存中的图片，没有时返回 null
         */
        Bitmap getCacheImage(String url);
    }

    /**
     * Static, so one loader serves every grid and the preview screen. While it is null, cells keep
     * their placeholder and nothing is loaded.
     */
    private static ImageLoader mImageLoader;

    private static final int MAX_SIZE = 9;

    private final int gridSpacing;
    private final int singleImageSize;
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    /**
     * Cell views by position, kept even after removal from the grid so that a later, longer list
     * reuses them.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private List<ImageInfo> mImageInfo;
    private NineGridViewAdapter mAdapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are fixed from screen density: 3 dp between cells and at most 250 dp for a lone
        // picture, e.g. 9 px and 750 px at density 3.
        gridSpacing = (int) (3 * density);
        singleImageSize = (int) (250 * density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (mImageInfo != null && !mImageInfo.isEmpty() && totalWidth > 0) {
            if (mImageInfo.size() == 1) {
                gridWidth = Math.min(singleImageSize, totalWidth);
                gridHeight = gridWidth;
            } else {
                // Example: 900 px inside the padding with 9 px spacing and 3 columns gives (900 -
                // 18) / 3 = 294. With 2 columns it gives (900 - 9) / 2 = 445, and the odd pixel is
                // dropped.
                gridWidth = (totalWidth - gridSpacing * (columnCount - 1)) / columnCount;
                gridHeight = gridWidth;
            }
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Before the first setAdapter, columnCount is still 0, so returning here also keeps the
        // division below from running.
        if (mImageInfo == null) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Example: child 5 in 3 columns lands on row 1, column 2, at left = 2 * (gridWidth +
            // gridSpacing) plus the left padding.
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = (gridWidth + gridSpacing) * columnNum + getPaddingLeft();
            int top = (gridHeight + gridSpacing) * rowNum + getPaddingTop();
            child.layout(left, top, left + gridWidth, top + gridHeight);
        }
    }

    /**
     * 设置适配器，显示它的图片
     */
    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int imageCount = Math.min(imageInfo.size(), MAX_SIZE);
        // Rows are the count divided by 3, rounded up, so 7 pictures give 2 + 1 = 3 rows. One
        // picture and four pictures are overridden to 1x1 and 2x2.
        rowCount = imageCount / 3 + (imageCount % 3 == 0 ? 0 : 1);
        columnCount = 3;
        if (imageCount == 1) {
            rowCount = 1;
            columnCount = 1;
        } else if (imageCount == 4) {
            rowCount = 2;
            columnCount = 2;
        }

        if (mImageInfo == null) {
            for (int i = 0; i < imageCount; i++) {
                ImageView iv = getImageView(i);
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            int oldCount = Math.min(mImageInfo.size(), MAX_SIZE);
            if (oldCount > imageCount) {
                removeViews(imageCount, oldCount - imageCount);
            } else if (oldCount < imageCount) {
                for (int i = oldCount; i < imageCount; i++) {
                    ImageView iv = getImageView(i);
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }
        for (int i = 0; i < imageCount; i++) {
            ImageView child = (ImageView) getChildAt(i);
            // Only the ninth cell gets a badge, showing the pictures beyond nine, so 12 pictures
            // show +3. Every other cell is set to 0, so a reused view drops an old badge.
            if (child instanceof NineGridViewWrapper) {
                ((NineGridViewWrapper) child).setMoreNum(i == MAX_SIZE - 1 ? imageInfo.size() - MAX_SIZE : 0);
            }
            if (mImageLoader != null) {
                mImageLoader.onDisplayImage(getContext(), child, imageInfo.get(i).getThumbnailUrl());
            }
        }
        // Stored only after the cells are adjusted, because the adjustment above reads the
        // previous list's size.
        mImageInfo = imageInfo;
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        ImageView imageView;
        if (position < imageViews.size()) {
            imageView = imageViews.get(position);
        } else {
            imageView = mAdapter.generateImageView(getContext());
            imageViews.add(imageView);
        }
        // The listener reads mAdapter when tapped, so a reused cell reports to the current
        // adapter. It passes its position and the full picture list, not just the first nine.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onImageItemClick(getContext(), NineGridView.this, position, mAdapter.getImageInfo());
            }
        });
        return imageView;
    }
}
