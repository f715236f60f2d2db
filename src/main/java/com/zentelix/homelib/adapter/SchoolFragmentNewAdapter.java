/*
 * Binds content entries to the recommend item layout. Each row gets a cover image, an error
 * placeholder, the context text as title and a formatted watch count. The view ids and the
 * placeholder come from the ninegrid library's R class.
 */
package com.zentelix.homelib.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;

import java.util.List;

/**
 * Adapter for the new school fragment's content grid.
 */
public class SchoolFragmentNewAdapter extends BaseQuickAdapter<ContentEntity,BaseViewHolder> {

    /**
     * Holds the cover view of the row bound last. It is reassigned on every convert call.
     */
    private RoundedImageView qiNiuPlayVideo;

    public SchoolFragmentNewAdapter(@Nullable List<ContentEntity> data) {
        super(R.layout.adapter_recommend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentEntity item) {
        // The id must exist in adapter_recommend_item. It is resolved through com.lzy.ninegrid.R,
        // not this module's R.
        qiNiuPlayVideo = helper.getView(com.lzy.ninegrid.R.id.qiniu_video);
        // An empty cover address falls back to the video frame from item.url. If loading fails,
        // the library's error image is shown.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.coverImageUrl)?Urls.getVideoCover(item.url):Urls.getQiNiuImg(item.coverImageUrl))
                .error(com.lzy.ninegrid.R.drawable.ql_icon_error_img)
                .into(qiNiuPlayVideo);
        helper.setText(com.lzy.ninegrid.R.id.tv_title, item.context);
        // The lookNum string resource is used as a format pattern that takes watchNum.
        helper.setText(com.lzy.ninegrid.R.id.tv_lookNum, String.format(mContext.getResources().getString(R.string.lookNum), item.watchNum));


    }

}
