// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.ImagePicker): the entry points. Picking
// and cropping go through the device's media store (activity.PickerActivity), preview through
// activity.PreviewActivity. The camera is a device the stand-in doesn't have: taking a photo or a
// video reports cancel to an OnImagePickCompleteListener2 and nothing to a plain listener.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.activity.PreviewActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;

public class ImagePicker {

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    public static void takePhotoAndCrop(Activity activity, IPickerPresenter presenter, CropConfig cropConfig,
                                        OnImagePickCompleteListener listener) {
        noCamera(listener);
    }

    public static void takeVideo(Activity activity, String videoName, long maxDuration, boolean isCopyInDCIM,
                                 OnImagePickCompleteListener listener) {
        noCamera(listener);
    }

    private static void noCamera(OnImagePickCompleteListener listener) {
        if (listener instanceof OnImagePickCompleteListener2) {
            ((OnImagePickCompleteListener2) listener).onPickFailed(PickerError.CANCEL);
        }
    }

    /**
     * Shows the ImageItems (or paths) from position pos in a pager. The preview only shows:
     * listener, null at every caller, is not called.
     */
    public static <T> void preview(Activity activity, IPickerPresenter presenter, ArrayList<T> imageList, int pos,
                                   OnImagePickCompleteListener listener) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (T image : imageList) {
            if (image instanceof ImageItem) {
                items.add((ImageItem) image);
            } else {
                ImageItem item = new ImageItem();
                item.path = String.valueOf(image);
                items.add(item);
            }
        }
        PreviewActivity.start(activity, presenter, items, pos);
    }
}
