/*
 * Builds one cell of the picker grid from a custom layout. The parent constructor inflates
 * getLayoutId and passes the root to initView, which caches the four child views. initItem then
 * fills the thumbnail and the video duration from an ImageItem. enableItem or disableItem sets the
 * selection state, and each writes both the mask and the index badge, so whichever ran last on
 * this view decides how it looks.
 */
package com.ypx.imagepicker.costom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.Locale;

/**
 * 自定义选择器列表item：缩略图、选中序号、视频时长、不可选遮罩
 */
public class CustomPickerItem extends PickerItemView {

    // 在父类构造中由initView赋值，不能写初始值
    private ImageView mIvImage;
    private TextView mTvIndex;
    private TextView mTvDuration;
    private View mVMask;

    public CustomPickerItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ypx_custom_picker_item;
    }

    @Override
    protected void initView(View view) {
        mIvImage = view.findViewById(R.id.ypx_custom_item_image);
        mTvIndex = view.findViewById(R.id.ypx_custom_item_index);
        mTvDuration = view.findViewById(R.id.ypx_custom_item_duration);
        mVMask = view.findViewById(R.id.ypx_custom_item_mask);
    }

    @Override
    public void initItem(ImageItem imageItem, IPickerPresenter presenter, BaseSelectConfig selectConfig) {
        // 缩略图按一列的宽度加载
        int size = getResources().getDisplayMetrics().widthPixels / selectConfig.columnCount;
        // The size is the screen width split by columnCount, e.g. 1080 px over 4 columns gives
        // 270. columnCount must not be 0, or the integer division above throws.
        presenter.displayImage(mIvImage, imageItem, size, true);
        //视频显示时长 mm:ss
        mTvDuration.setVisibility(imageItem.isVideo() ? View.VISIBLE : View.GONE);
        long seconds = imageItem.duration / 1000;
        // Integer seconds drop the milliseconds, e.g. 125400 ms gives 125 s and "02:05". Minutes
        // are not folded into hours, so 6000 s shows "100:00". The text is also set for images,
        // where it stays hidden.
        mTvDuration.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void disableItem(ImageItem imageItem, int disableCode) {
        mVMask.setVisibility(View.VISIBLE);
        mTvIndex.setVisibility(View.GONE);
    }

    @Override
    public void enableItem(ImageItem imageItem, boolean isChecked, int indexOfSelectedList) {
        mVMask.setVisibility(View.GONE);
        mTvIndex.setVisibility(View.VISIBLE);
        // 选中时显示序号（从1开始），未选中显示空心圆
        mTvIndex.setText(isChecked ? String.valueOf(indexOfSelectedList + 1) : "");
        // Index 0 in the selected list shows as "1".
        mTvIndex.setBackgroundResource(isChecked ? R.drawable.ypx_custom_item_checked : R.drawable.ypx_custom_item_unchecked);
    }
}
