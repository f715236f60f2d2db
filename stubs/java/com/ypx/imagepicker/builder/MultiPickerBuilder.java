// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.builder.MultiPickerBuilder, with the
// in-project fork's showJumpBtn): configures the picker, then pick() or crop() opens it.
// The stand-in's picker has no camera, no preview from the grid, no original-size switch and no
// crop screen: showCamera, setPreview, setPreviewVideo, setOriginal, setSelectMode, setShieldList
// and the crop look (margin, style, gap colour) change nothing.
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.activity.PickerActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Set;

public class MultiPickerBuilder {

    private final IPickerPresenter mPresenter;
    private final BaseSelectConfig mConfig = new BaseSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        mPresenter = presenter;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        mConfig.columnCount = columnCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        mConfig.mimeTypes = mimeTypes;
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public MultiPickerBuilder cropRectMinMargin(int margin) {
        return this;
    }

    public MultiPickerBuilder cropStyle(int style) {
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        return this;
    }

    public MultiPickerBuilder setCropRatio(int x, int y) {
        mConfig.cropRatioX = x;
        mConfig.cropRatioY = y;
        return this;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        mConfig.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean singlePickImageOrVideoType) {
        mConfig.singlePickImageOrVideoType = singlePickImageOrVideoType;
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean singlePickAutoComplete) {
        mConfig.singlePickAutoComplete = singlePickAutoComplete;
        return this;
    }

    public MultiPickerBuilder setMaxVideoDuration(long maxVideoDuration) {
        mConfig.maxVideoDuration = maxVideoDuration;
        return this;
    }

    public MultiPickerBuilder showJumpBtn(boolean showJumpBtn) {
        mConfig.showJumpBtn = showJumpBtn;
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        mConfig.videoSinglePick = videoSinglePick;
        return this;
    }

    /**
     * ImageItems or paths chosen before: they show chosen again.
     */
    public <T> MultiPickerBuilder setLastImageList(ArrayList<T> lastImageList) {
        mConfig.lastPaths.clear();
        if (lastImageList != null) {
            for (T item : lastImageList) {
                mConfig.lastPaths.add(item instanceof ImageItem ? ((ImageItem) item).path : String.valueOf(item));
            }
        }
        return this;
    }

    public <T> MultiPickerBuilder setShieldList(ArrayList<T> shieldList) {
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        PickerActivity.start(activity, mPresenter, mConfig, listener);
    }

    /**
     * One picture, returned cropped (getCropUrl) to the ratio of setCropRatio.
     */
    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        mConfig.crop = true;
        mConfig.maxCount = 1;
        PickerActivity.start(activity, mPresenter, mConfig, listener);
    }
}
