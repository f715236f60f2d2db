// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.base.SingleCropControllerView): the
// bar of the crop screen. The stand-in crops the centre at the ratio, without a crop screen.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the library's abstract class of the same name, this stub declares no methods for
 * subclasses to implement and only wraps an empty FrameLayout.
 */
public class SingleCropControllerView extends FrameLayout {

    public SingleCropControllerView(Context context) {
        super(context);
    }
}
