/*
 * Binds (label, drawable id) pairs, using android.util.Pair, to rows of adapter_mine_new_item and
 * sets a red point on two rows chosen by position.
 */
package com.zentelix.minelib.adapter;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.minelib.R;

import java.util.List;

public class MineAdapterNew extends BaseQuickAdapter<Pair<String, Integer>, BaseViewHolder> {
    public MineAdapterNew(@Nullable List<Pair<String, Integer>> data) {
        super(R.layout.adapter_mine_new_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, Integer> item) {
        helper.setImageDrawable(R.id.iv_address, ContextCompat.getDrawable(mContext, item.second));
        helper.setText(R.id.tv_address, item.first);
        TextView tvRedPoint = helper.getView(R.id.tv_prise_red_point);
        YLog.d("TAOTAO", "convert:" + helper.getAdapterPosition());
        // Rows are picked by adapter position, not content: position 1 shows the point when the
        // summed praise and comment count is above zero, position 3 when the invite count is, so
        // reordering the list moves these points to other entries.
        if (helper.getAdapterPosition() == 1) {
            tvRedPoint.setVisibility(UserTableManage.getUserExtraInfoTable().querySumPriseComment() > 0 ? View.VISIBLE : View.GONE);
        }
        if (helper.getAdapterPosition() == 3) {
            tvRedPoint.setVisibility(UserTableManage.getUserExtraInfoTable().queryInviteNum() > 0 ? View.VISIBLE : View.GONE);
        }


    }
}
