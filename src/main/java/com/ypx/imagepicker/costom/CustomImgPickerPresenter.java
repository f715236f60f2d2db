/*
 * Supplies the picker's pluggable behaviour: it loads images with Glide, builds a fresh
 * WeChat-style UI configuration with a custom grid cell and adjusted title and bottom bars, and
 * shows toasts and progress dialogs. No state is kept between calls; each method works only from
 * its arguments. All four intercept methods return false without acting.
 */
package com.ypx.imagepicker.costom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXBottomBar;
import com.ypx.imagepicker.views.wx.WXTitleBar;

import java.util.ArrayList;
import java.util.Locale;

public class CustomImgPickerPresenter implements IPickerPresenter {

    /**
     * 显示一个图片，采用glide加载
     *
     * @param imageView   要显示图片的imageview
     * @param imageItem   数据
     * @param size        缩略图加载尺寸
     * @param isThumbnail 是否为缩略图，缩略图压缩到rgb565并按size加载，否则加载原图
     */
    @Override
    public void displayImage(View imageView, ImageItem imageItem, int size, boolean isThumbnail) {
        Context context = imageView.getContext();
        // The item's Uri is preferred and its path string is the fallback, since Glide accepts
        // either as a load model.
        Object uri = imageItem.getUri() != null ? imageItem.getUri() : imageItem.path;
        // Thumbnails decode as RGB_565, which uses 2 bytes per pixel instead of 4, and are resized
        // to size by size. Full images keep ARGB_8888 at their original size. For example, size
        // 200 gives a 200x200 bitmap of about 80,000 bytes instead of 160,000. The view passed in
        // must be an ImageView, or the cast throws.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .format(isThumbnail ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                .override(isThumbnail ? size : Target.SIZE_ORIGINAL)
                .into((ImageView) imageView);
    }

    /**
     * 返回图片选择器UI样式配置
     *
     * @return picker ui配置
     */
    @NonNull
    @Override
    public PickerUiConfig getUiConfig(@Nullable Context context) {
        // A new config is built on every call, and the context argument is not read.
        PickerUiConfig uiConfig = new PickerUiConfig();
        //状态栏配置
        uiConfig.setShowStatusBar(true);
        //仿微信微信样式配置
        uiConfig.setThemeColor(Color.parseColor("#FF9400"));//主题颜色
        uiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));//状态栏颜色
        uiConfig.setPickerBackgroundColor(Color.WHITE);//picker背景色
        uiConfig.setFolderListOpenDirection(1);//文件夹列表打开方向
        uiConfig.setFolderListOpenMaxMargin(0);//文件夹列表打开时的MaxMargin
        uiConfig.setPickerUiProvider(new PickerUiProvider() {
            @Override
            public PickerControllerView getTitleBar(Context context) {
                // The cast relies on the default provider returning a WXTitleBar and throws
                // otherwise. The title is centred with an arrow, and tapping it toggles the folder
                // list.
                WXTitleBar wxTitleBar = (WXTitleBar) super.getTitleBar(context);
                wxTitleBar.centerTitle();
                wxTitleBar.setShowArrow(true);
                wxTitleBar.setCanToggleFolderList(true);
                return wxTitleBar;
            }

            @Override
            public PickerControllerView getBottomBar(Context context) {
                WXBottomBar wxBottomBar = new WXBottomBar(context);
                // The bottom bar's folder toggle is hidden, so folder switching happens only
                // through the title bar configured above.
                wxBottomBar.getCanClickToToggleFolderListView().setVisibility(View.GONE);
                wxBottomBar.setBottomBarColor(Color.WHITE);
                return wxBottomBar;
            }

            @Override
            public PickerItemView getItemView(Context context) {
                // Grid cells use CustomPickerItem instead of the provider's default item view.
                return new CustomPickerItem(context);
            }

            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                // This and the two overrides below return the provider's defaults unchanged.
                return super.getFolderItemView(context);
            }

            @Override
            public PreviewControllerView getPreviewControllerView(Context context) {
                return super.getPreviewControllerView(context);
            }

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return super.getSingleCropControllerView(context);
            }
        });
        return uiConfig;
    }

    /**
     * Toast提示
     *
     * @param tip 提示内容
     */
    @Override
    public void tip(Context context, String tip) {
        // A null context makes the tip a silent no-op. Using the application context keeps the
        // toast from holding a reference to an activity.
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 超过最大选择数量提示语
     * number 数量
     */
    @Override
    public void overMaxCountTip(Context context, int number) {
        String strFormat = "最多选择%d个文件";
        // Locale.CHINA fixes how %d renders the number, so 9 yields "最多选择9个文件". The text is then
        // shown through tip, which applies the same null-context check.
        String tip = String.format(Locale.CHINA, strFormat, number);
        tip(context, tip);
    }

    @Override
    public DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum scene) {
        // The crop scene shows the cropping message and every other scene shows the loading
        // message. The returned dialog is the handle the caller uses to dismiss it.
        return ProgressDialog.show(activity, null, scene == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }

    @Override
    public boolean interceptItemClick(@Nullable Activity activity, ImageItem item, ArrayList<ImageItem> items, ArrayList<ImageItem> select, BaseSelectConfig selectConfig, PickerItemAdapter pickerItemAdapter, boolean isOverMax, @Nullable IReloadExecutor iReloadExecutor) {
        // Returning false with no side effects here, and in the three hooks below, means nothing
        // is intercepted.
        return false;
    }

    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor cameraExecutor, Boolean isOverMax) {
        return false;
    }

    @Override
    public boolean interceptPickerCompleteClick(@Nullable Activity activity, ArrayList<ImageItem> select, BaseSelectConfig selectConfig) {
        return false;
    }

    @Override
    public boolean interceptPickerCancel(@Nullable Activity activity, ArrayList<ImageItem> select) {
        return false;
    }
}
