/*
 * Binds each IntegralEntity to a row with its type name, a year-month-day date and a signed,
 * coloured grade.
 */
package com.zentelix.minelib.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.minelib.R;
import com.zentelix.minelib.entity.IntegralEntity;

import java.util.List;

public class IntegralDetailListAdapter extends BaseQuickAdapter<IntegralEntity, BaseViewHolder> {
    public IntegralDetailListAdapter(@Nullable List<IntegralEntity> data) {
        super(R.layout.adapter_integral_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralEntity item) {
        helper.setText(R.id.tv_integral_name, item.integralTypeName)
                .setText(R.id.tv_integral_date, DateUtil.formatYMD(item.receiveDate));
        TextView tvExpend = helper.getView(R.id.tv_integral_expend);
        // Only grades above zero get a '+' prefix and the orange colour; zero and negatives print
        // as they are in grey. Example: 5 shows "+5", -3 shows "-3", 0 shows "0".
        if (item.grade > 0) {
            tvExpend.setText("+" + item.grade);
            tvExpend.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF8D29));
        } else {
            tvExpend.setText(String.valueOf(item.grade));
            tvExpend.setTextColor(ContextCompat.getColor(mContext, R.color.color_8F8F8F));
        }

    }
}
