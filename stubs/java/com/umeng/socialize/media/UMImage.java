// Stand-in for UMeng U-Share's com.umeng.socialize.media.UMImage: an image to share (a resource, a
// url or a bitmap; no one here shows or sends it).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
