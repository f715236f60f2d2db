/*
 * Binds each points-shop product to a row showing the picture, name, points price and an exchange
 * button whose look depends on stock. Tapping the picture opens ImagePreviewActivity with a
 * one-element list holding that picture, starting at index 0. The large and thumbnail URLs are the
 * same converted picUrl.
 */
package com.zentelix.minelib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;
import com.zentelix.minelib.entity.PointGoodsEntity;
import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class PointConvertAdapter extends BaseQuickAdapter<PointGoodsEntity, BaseViewHolder> {

    public PointConvertAdapter(@Nullable List<PointGoodsEntity> data) {
        super(R.layout.adapter_point_convert_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointGoodsEntity item) {
        // A new ImageInfo is built on each bind and captured by the click listener below, so each
        // row previews its own picture even after holder reuse.
        final ImageInfo imageInfo = new ImageInfo();
        imageInfo.setBigImageUrl(Urls.getQiNiuImg(item.picUrl));
        imageInfo.setThumbnailUrl(Urls.getQiNiuImg(item.picUrl));
        RoundedImageView ivGoods = helper.getView(R.id.iv_goods_pic);
        TextView tvConver = helper.getView(R.id.tv_goods_convert);
        // Casting mContext to Activity requires an Activity context. The load is skipped when
        // UIUtils.isDestroy reports true.
        if (!UIUtils.isDestroy((Activity) mContext))
            Glide.with(mContext).load(Urls.getQiNiuImg(item.picUrl)).into(ivGoods);
        helper.setText(R.id.tv_goods_name, item.name);

        String str = item.exchangeIntegral +" "+mContext.getResources().getString(R.string.ql_str_points);
        SpannableString spanString = new SpannableString(str);
        int textSize = UIUtils.dp2px(24);
        spanString.setSpan(new AbsoluteSizeSpan(textSize), 0, String.valueOf(item.exchangeIntegral).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_goods_price, String.valueOf(item.exchangeIntegral));
        // A stock of exactly 0 marks the button selected with the out-of-stock text in grey. Any
        // other count, for example 12, shows the convert text in blue. The next three lines share
        // this one test, so change them together.
        tvConver.setSelected(item.inventoryQuantity == 0);
        tvConver.setText(item.inventoryQuantity != 0 ? mContext.getResources().getString(R.string.ql_str_just_convert) : mContext.getResources().getString(R.string.ql_str_just_stock));
        tvConver.setTextColor(item.inventoryQuantity != 0 ? mContext.getResources().getColor(R.color.color_3692E7) : mContext.getResources().getColor(R.color.color_BFBFBF));

        ivGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                //这里传递的Seriizable类型 注意强转，否则会报错
                bundle.putSerializable("IMAGE_INFO", (Serializable) Collections.singletonList(imageInfo));
                // Index 0 is the only valid start, since the list holds a single entry.
                bundle.putInt("CURRENT_ITEM",0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
