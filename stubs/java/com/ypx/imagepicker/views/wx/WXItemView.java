// Stand-in for YImagePicker 3.1.x's default grid cell (WeChat look): the thumbnail, a check mark
// in the theme colour when chosen, a grey veil when it can't be chosen.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.base.PickerItemView;

public class WXItemView extends PickerItemView {

    private ImageView mIvImage;
    private TextView mTvCheck;
    private View mMask;
    private GradientDrawable mCheckBackground;
    private int mThemeColor;

    public WXItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ypx_wx_item;
    }

    @Override
    protected void initView(View view) {
        mIvImage = view.findViewById(R.id.ypx_item_image);
        mTvCheck = view.findViewById(R.id.ypx_item_check);
        mMask = view.findViewById(R.id.ypx_item_mask);
        mCheckBackground = new GradientDrawable();
        mCheckBackground.setShape(GradientDrawable.OVAL);
        mTvCheck.setBackground(mCheckBackground);
    }

    @Override
    public void initItem(ImageItem imageItem, IPickerPresenter presenter, BaseSelectConfig selectConfig) {
        mThemeColor = presenter.getUiConfig(getContext()).getThemeColor();
        int size = getResources().getDisplayMetrics().widthPixels / selectConfig.columnCount;
        presenter.displayImage(mIvImage, imageItem, size, true);
    }

    @Override
    public void disableItem(ImageItem imageItem, int disableCode) {
        mMask.setVisibility(VISIBLE);
        mTvCheck.setVisibility(GONE);
    }

    @Override
    public void enableItem(ImageItem imageItem, boolean isChecked, int indexOfSelectedList) {
        mMask.setVisibility(GONE);
        mTvCheck.setVisibility(VISIBLE);
        mTvCheck.setText(isChecked ? "✓" : "");
        mCheckBackground.setColor(isChecked ? mThemeColor : 0x55000000);
        mCheckBackground.setStroke(isChecked ? 0 : 2, Color.WHITE);
    }
}
