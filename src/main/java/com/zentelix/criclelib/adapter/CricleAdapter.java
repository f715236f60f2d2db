/*
 * Binds each circle entry in a list row to its name label and a rounded logo image that Glide
 * loads.
 */
package com.zentelix.criclelib.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.entity.CricleContentEntity;

import java.util.List;

public class CricleAdapter extends BaseQuickAdapter<CricleContentEntity, BaseViewHolder> {
    public CricleAdapter(Context context, @Nullable List<CricleContentEntity> data) {
        super(R.layout.adapter_cricle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CricleContentEntity item) {
        RoundedImageView circleImage = helper.getView(R.id.roundView_cricle);
        helper.setText(R.id.tv_criclr_name, item.name);
        // The URL is a fixed host prefix followed by item.logoUrl. A failed load shows the default
        // circle icon instead.
        Glide.with(mContext)
                .load("http://img.circle-app.example/" + item.logoUrl)
                .error(R.drawable.ql_icon_circle_life)
                .into(circleImage);
    }
}
