/*
 * Adapts Glide to both the image picker's loader interface and the nine-grid view's loader
 * interface. Both display methods use the same placeholder and error drawable and cache decoded
 * resources on disk. displayImage loads a local file path, and onDisplayImage loads a URL string.
 * clearMemoryCache does nothing, and getCacheImage only logs the URL and returns null.
 */
package com.zentelix.ninegrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.ninegrid.R;
import com.zentelix.baselib.utils.YLog;

import java.io.File;

/**
 * ImagePiker 图片加载器
 */
public class GlideImageLoader implements ImageLoader ,NineGridView.ImageLoader {

    /**
     * The width and height arguments are not passed to Glide, so the load is sized from the target
     * view.
     */
    @Override
    public void displayImage(Activity activity, String path, final ImageView imageView, int width, int height) {
        //Glide 加载图片简单用法
        Glide.with(activity).load(new File(path)).placeholder(R.drawable.ic_default_color).error(R.drawable.ic_default_color).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.ic_default_color)
                .error(R.drawable.ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);

    }

    @Override
    public Bitmap getCacheImage(String url) {
        YLog.d("TAOTAO","getCacheImage"+url);
        return null;
    }
}
