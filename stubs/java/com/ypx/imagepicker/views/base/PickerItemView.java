// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.base.PickerItemView): a square cell
// of the picker grid, inflated from getLayoutId(); the grid tells it its item and whether it is
// chosen or can't be chosen. The stand-in has no camera cell.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public abstract class PickerItemView extends FrameLayout {

    /** disableItem codes: the maximum is chosen */
    public static final int DISABLE_OVER_MAX = 1;
    /** a picture among videos or the other way round, or a second pick beside a video */
    public static final int DISABLE_OTHER_TYPE = 2;
    /** a video longer than the picker takes */
    public static final int DISABLE_VIDEO_DURATION = 3;

    public PickerItemView(Context context) {
        super(context);
        // subclass fields set in initView must not have initialisers: those run after this
        initView(LayoutInflater.from(context).inflate(getLayoutId(), this, true));
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public abstract void initItem(ImageItem imageItem, IPickerPresenter presenter, BaseSelectConfig selectConfig);

    public abstract void disableItem(ImageItem imageItem, int disableCode);

    public abstract void enableItem(ImageItem imageItem, boolean isChecked, int indexOfSelectedList);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
