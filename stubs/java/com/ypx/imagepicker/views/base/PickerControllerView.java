// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.base.PickerControllerView): a bar of
// the picker screen (title bar, bottom bar) that shows the selection and offers the confirm and
// preview buttons.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

public abstract class PickerControllerView extends FrameLayout {

    protected PickerUiConfig uiConfig;
    protected BaseSelectConfig selectConfig;

    public PickerControllerView(Context context) {
        super(context);
    }

    /**
     * Called once by the picker before the bar is shown.
     */
    public void init(PickerUiConfig uiConfig, BaseSelectConfig selectConfig) {
        this.uiConfig = uiConfig;
        this.selectConfig = selectConfig;
    }

    /** the view whose click confirms the selection, or null */
    public abstract View getCanClickToCompleteView();

    /** the view whose click previews the selection, or null */
    public abstract View getCanClickToIntentPreviewView();

    public abstract void onImageSetSelected(ArrayList<ImageItem> selectedList);
}
