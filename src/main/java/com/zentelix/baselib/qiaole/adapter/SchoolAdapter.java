/*
 * Binds ContentEntity items to rows inflated from adapter_school_item. For each item, convert
 * loads a cover into a rounded image with Glide and fills in the praise count, a formatted watch
 * count and a title.
 */
package com.zentelix.baselib.qiaole.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.R;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.Urls;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<ContentEntity, BaseViewHolder> {


    public SchoolAdapter(@Nullable List<ContentEntity> data) {
        super(R.layout.adapter_school_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentEntity item) {
        RoundedImageView faceImg = helper.getView(R.id.rv_image_face);
        TextView tvPrise = helper.getView(R.id.tv_prise);
        TextView tvLookNum = helper.getView(R.id.tv_lookNum);
        TextView tvTitle = helper.getView(R.id.tv_title);

        // A null or empty coverImageUrl falls back to a cover built from the item's url through
        // Urls.getVideoCover; otherwise coverImageUrl goes through Urls.getQiNiuImg.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.coverImageUrl)
                        ? Urls.getVideoCover(item.url) : Urls.getQiNiuImg(item.coverImageUrl))
                .into(faceImg);
        tvPrise.setText(String.valueOf(item.praiseNum));
        // watchNum is passed into the ql_str_looked_num format string, so a watchNum of 12 fills
        // that string's placeholder with 12.
        tvLookNum.setText(String.format(mContext.getResources().getString(R.string.ql_str_looked_num),item.watchNum));
        tvTitle.setText(item.context);
    }
}
