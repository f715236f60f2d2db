// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.data.ProgressSceneEnum): what a progress
// dialog of IPickerPresenter.showProgressDialog waits for.
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    crop,
    loadMediaItem
}
