/*
 * Supplies a NineGridView with its picture list, builds each cell view and receives taps. The base
 * tap handler does nothing, so taps only have an effect in a subclass such as
 * NineGridViewClickAdapter.
 */
package com.zentelix.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.R;

import java.util.List;

/**
 * Feeds a NineGridView: the pictures, the cell views and what a tap on a cell does.
 */
public class NineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /**
     * 点击第 index 张图片
     */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    /**
     * 生成一个格子的 ImageView
     */
    protected ImageView generateImageView(Context context) {
        // A NineGridViewWrapper is returned so that the grid can set the "+N" badge; a plain
        // ImageView would get no badge.
        NineGridViewWrapper imageView = new NineGridViewWrapper(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_default_color);
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }
}
