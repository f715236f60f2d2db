// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.base.PickerFolderItemView): a row of
// the folder list. The stand-in's picker shows all media in one grid, without a folder list.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerFolderItemView extends FrameLayout {

    public PickerFolderItemView(Context context) {
        super(context);
    }
}
