/*
 * Loads images with Glide for two image-loading interfaces: the image picker and the nine-grid
 * view. Remote URLs and local file paths get the same default drawable as both placeholder and
 * error image. The RESOURCE disk cache strategy stores the decoded result, not the original data.
 */
package com.zentelix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.ninegrid.NineGridView;
import com.zentelix.baselib.R;

import java.io.File;

/**
 * Glide图片加载工具类
 */

public class GlideImageLoader implements ImageLoader, NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {

        Glide.with(context)  //配置上下文
                .load(url)//添加图片路径
                .placeholder(R.drawable.ic_default_color)  //设置占位图
                .error(R.drawable.ic_default_color)        //设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        // No bitmap is looked up, so callers always receive null.
        Log.d("TAOTAO","getCacheImage" + url);
        return null;
    }

    @Override
    public void clearMemoryCache() {

    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

        // Wraps the path in a File, so it must be a local path; the width and height arguments are
        // not passed to Glide.
        Glide.with(activity)  //配置上下文
                .load(new File(path))      //设置图片路径
                .placeholder(R.drawable.ic_default_color)  //设置占位图
                .error(R.drawable.ic_default_color)        //设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }
}
