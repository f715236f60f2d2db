// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.presenter.IPickerPresenter, with the
// in-project fork's three-argument interceptCameraClick): how a picker draws images, looks and
// tells the user things, and where the app may step in.
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.io.Serializable;
import java.util.ArrayList;

public interface IPickerPresenter extends Serializable {

    void displayImage(View view, ImageItem item, int size, boolean isThumbnail);

    @NonNull
    PickerUiConfig getUiConfig(@Nullable Context context);

    void tip(Context context, String msg);

    void overMaxCountTip(Context context, int maxCount);

    DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum progressSceneEnum);

    /** true: the presenter handled the tap on item */
    boolean interceptItemClick(@Nullable Activity activity, ImageItem item, ArrayList<ImageItem> items,
                               ArrayList<ImageItem> selectImageList, BaseSelectConfig selectConfig,
                               PickerItemAdapter adapter, boolean isOverMax, @Nullable IReloadExecutor reloadExecutor);

    boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor cameraExecutor, Boolean isOverMax);

    /** true: the presenter handled the confirm */
    boolean interceptPickerCompleteClick(@Nullable Activity activity, ArrayList<ImageItem> selectedList,
                                         BaseSelectConfig selectConfig);

    /** true: the presenter handled going back */
    boolean interceptPickerCancel(@Nullable Activity activity, ArrayList<ImageItem> selectedList);
}
