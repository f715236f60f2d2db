// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.wx.WXTitleBar): the picker's title
// bar in the WeChat look: cancel, the title ("图片和视频", "图片" or "视频"), and the confirm button
// with the count. The stand-in has no folder list to open from the title.
package com.ypx.imagepicker.views.wx;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ypx.imagepicker.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;

public class WXTitleBar extends PickerControllerView {

    private final View mTitleGroup;
    private final TextView mTvTitle;
    private final View mArrow;
    private final TextView mTvComplete;

    public WXTitleBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ypx_wx_title_bar, this, true);
        mTitleGroup = findViewById(R.id.ypx_title_group);
        mTvTitle = findViewById(R.id.ypx_title_text);
        mArrow = findViewById(R.id.ypx_title_arrow);
        mTvComplete = findViewById(R.id.ypx_title_complete);
        findViewById(R.id.ypx_title_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void centerTitle() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleGroup.getLayoutParams();
        params.removeRule(RelativeLayout.RIGHT_OF);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleGroup.setLayoutParams(params);
    }

    public void setShowArrow(boolean showArrow) {
        mArrow.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setCanToggleFolderList(boolean canToggleFolderList) {
    }

    @Override
    public void init(PickerUiConfig uiConfig, BaseSelectConfig selectConfig) {
        super.init(uiConfig, selectConfig);
        boolean images = false;
        boolean videos = false;
        for (MimeType mimeType : selectConfig.mimeTypes) {
            videos |= mimeType.isVideo();
            images |= !mimeType.isVideo();
        }
        mTvTitle.setText(images && videos ? R.string.ypx_all_media : videos ? R.string.ypx_all_videos : R.string.ypx_all_images);
        mTvComplete.setBackgroundColor(uiConfig.getThemeColor());
    }

    @Override
    public View getCanClickToCompleteView() {
        return mTvComplete;
    }

    @Override
    public View getCanClickToIntentPreviewView() {
        return null;
    }

    @Override
    public void onImageSetSelected(ArrayList<ImageItem> selectedList) {
        int count = selectedList.size();
        int text = selectConfig.showJumpBtn ? R.string.ypx_jump : R.string.ypx_complete;
        int textWithCount = selectConfig.showJumpBtn ? R.string.ypx_jump_count : R.string.ypx_complete_count;
        mTvComplete.setText(count == 0 ? getContext().getString(text)
                : getContext().getString(textWithCount, count, selectConfig.maxCount));
        mTvComplete.setEnabled(count > 0);
        mTvComplete.setAlpha(count > 0 ? 1f : 0.5f);
    }
}
