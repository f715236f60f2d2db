// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.data.OnImagePickCompleteListener): receives
// the chosen items.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {

    void onImagePickComplete(ArrayList<ImageItem> items);
}
