// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.PickerUiConfig): the look of the
// picker screen, from IPickerPresenter.getUiConfig. The stand-in's picker has no folder list, so
// the folder list settings change nothing.
package com.ypx.imagepicker.views;

import android.graphics.Color;

public class PickerUiConfig {

    private boolean mShowStatusBar = true;
    private int mThemeColor = 0xFF09C768;
    private int mStatusBarColor = Color.BLACK;
    private int mPickerBackgroundColor = Color.WHITE;
    private PickerUiProvider mPickerUiProvider = new PickerUiProvider();

    public boolean isShowStatusBar() {
        return mShowStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        mShowStatusBar = showStatusBar;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public void setThemeColor(int themeColor) {
        mThemeColor = themeColor;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        mStatusBarColor = statusBarColor;
    }

    public int getPickerBackgroundColor() {
        return mPickerBackgroundColor;
    }

    public void setPickerBackgroundColor(int pickerBackgroundColor) {
        mPickerBackgroundColor = pickerBackgroundColor;
    }

    public void setFolderListOpenDirection(int folderListOpenDirection) {
    }

    public void setFolderListOpenMaxMargin(int folderListOpenMaxMargin) {
    }

    public PickerUiProvider getPickerUiProvider() {
        return mPickerUiProvider;
    }

    public void setPickerUiProvider(PickerUiProvider pickerUiProvider) {
        mPickerUiProvider = pickerUiProvider;
    }
}
