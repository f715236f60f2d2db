/*
 * Binds each exchanged-goods order to a row showing the picture, name, points cost with the points
 * suffix, order number, and status text from getStartsContent. Status "4" draws the status in grey
 * and every other status in the accent colour. The row's "look more" view opens a confirm-tip
 * dialog showing the entity's receivingInfo().
 */
package com.zentelix.minelib.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.dialog.DialogHelper;
import com.zentelix.minelib.R;
import com.zentelix.minelib.entity.GoodsDetailEntity;

import java.util.List;

public class MineConvertAdapter extends BaseQuickAdapter<GoodsDetailEntity, BaseViewHolder> {
    public MineConvertAdapter(@Nullable List<GoodsDetailEntity> data) {
        super(R.layout.adapter_mine_convert_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsDetailEntity item) {
        ImageView ivGoods = helper.getView(R.id.iv_convert_googs);
        // mContext is cast to Activity, so the adapter must be created with an Activity context.
        // The image load is skipped whenever UIUtils.isDestroy reports true.
        if (!UIUtils.isDestroy((Activity) mContext))
            Glide.with(mContext).load(Urls.getQiNiuImg(item.getProductPicUrl())).into(ivGoods);
        helper.setText(R.id.tv_convert_goods, item.getProductName());
        helper.setText(R.id.tv_goods_points, item.getExchangeIntegral() + mContext.getResources().getString(R.string.ql_str_points));
        helper.setText(R.id.tv_order_num, String.format(mContext.getResources().getString(R.string.ql_str_dindan_num), item.getOrderNo()));
        helper.setText(R.id.tv_oreder_state, item.getStartsContent(item.getStatus()));

        // getStatus() must be non-null here and on the line above, since it is passed on and
        // compared with equals.
        helper.setTextColor(R.id.tv_oreder_state, ContextCompat.getColor(mContext, item.getStatus().equals("4") ? R.color.color_909090 : R.color.color_FF367D));
        helper.getView(R.id.tv_look_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper().showAlertConfirmTip(mContext, item.receivingInfo(), null, false);
            }
        });
    }
}
