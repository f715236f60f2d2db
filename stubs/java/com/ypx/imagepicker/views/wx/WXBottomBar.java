// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.wx.WXBottomBar): the picker's bottom
// bar in the WeChat look: the folder name on the left, "预览(n)" on the right.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ypx.imagepicker.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;

public class WXBottomBar extends PickerControllerView {

    private final TextView mTvFolder;
    private final TextView mTvPreview;

    public WXBottomBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ypx_wx_bottom_bar, this, true);
        mTvFolder = findViewById(R.id.ypx_bottom_folder);
        mTvPreview = findViewById(R.id.ypx_bottom_preview);
    }

    public View getCanClickToToggleFolderListView() {
        return mTvFolder;
    }

    public void setBottomBarColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public View getCanClickToCompleteView() {
        return null;
    }

    @Override
    public View getCanClickToIntentPreviewView() {
        return mTvPreview;
    }

    @Override
    public void onImageSetSelected(ArrayList<ImageItem> selectedList) {
        int count = selectedList.size();
        mTvPreview.setText(count == 0 ? getContext().getString(R.string.ypx_preview)
                : getContext().getString(R.string.ypx_preview_count, count));
        mTvPreview.setEnabled(count > 0);
    }
}
