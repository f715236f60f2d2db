// Stand-in for lzy ImagePicker 0.5.x (com.lzy.imagepicker.loader.ImageLoader): the image loader
// interface the picker draws its thumbnails through; the app's GlideImageLoaders implement it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
