// Stand-in for UMeng U-Share's com.umeng.socialize.media.UMImage: an image to share (a resource, a
// url or a bitmap), kept as given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object mImage;

    public UMImage(Context context, int resId) {
        mImage = resId;
    }

    public UMImage(Context context, String url) {
        mImage = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mImage = bitmap;
    }
}
