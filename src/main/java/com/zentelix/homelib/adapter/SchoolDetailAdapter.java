/*
 * Binds content entries to the school detail item layout. For each entry it shows a cover image,
 * the praise count, a formatted watch count and the entry's context text as the title.
 */
package com.zentelix.homelib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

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
 * Adapter for the content list shown on the school detail screen.
 */
public class SchoolDetailAdapter extends BaseQuickAdapter<ContentEntity,BaseViewHolder> {


    /**
     * The context argument is not stored. Rows get their context from the base adapter's mContext.
     */
    public SchoolDetailAdapter(Context context,@Nullable List<ContentEntity> data) {
        super(R.layout.adapter_school_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentEntity item) {
        RoundedImageView imageView = helper.getView(R.id.roundview_school_detail);
        TextView tvPriseNum = helper.getView(R.id.tv_prise_num);
        TextView tvLookNum = helper.getView(R.id.tv_lookNum);
        TextView tvTitle = helper.getView(R.id.tv_school_detail_title);
        // An empty or null coverImageUrl makes the row fall back to a frame taken from the video
        // url through Urls.getVideoCover. Otherwise the cover is loaded through Urls.getQiNiuImg.
        Glide.with(mContext).load(TextUtils.isEmpty(item.coverImageUrl)?Urls.getVideoCover(item.url):Urls.getQiNiuImg(item.coverImageUrl)).into(imageView);
        tvPriseNum.setText(String.valueOf(item.praiseNum));
        String looked=mContext.getResources().getString(R.string.ql_str_looked_num);
        // The looked-count resource must hold one format placeholder that fits watchNum's type, or
        // String.format throws.
        tvLookNum.setText(String.format(looked, item.watchNum));
        tvTitle.setText(item.context);
    }

}
