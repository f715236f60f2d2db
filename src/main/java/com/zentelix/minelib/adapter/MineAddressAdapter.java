/*
 * Binds each receiving address to a row showing the name, phone and a formatted province, city,
 * area and detail line, plus a badge that appears only when isDefault is "1". Tapping the row's
 * edit view calls the listener registered through setOnItemEditClick with the row's position and
 * entity. With no listener set, the tap does nothing.
 */
package com.zentelix.minelib.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.minelib.R;
import com.zentelix.minelib.entity.ReceivingAddressEntity;

import java.util.List;

public class MineAddressAdapter extends BaseQuickAdapter<ReceivingAddressEntity, BaseViewHolder> {

    private OnItemEditClick onItemEditClick;

    public MineAddressAdapter(@Nullable List<ReceivingAddressEntity> data) {
        super(R.layout.adapter_mine_address, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ReceivingAddressEntity item) {
        YLog.d("TAOTAO", "convert:" + helper.getAdapterPosition());
        helper.setText(R.id.tv_receiving_name, item.getReceiverName());
        helper.setText(R.id.tv_receiving_phone, item.getReceiverTel());
        // getIsDefault() must be non-null, because equals is called on it. Any value other than
        // "1" hides the badge with GONE, so it takes no space.
        helper.getView(R.id.tv_defaule_adds).setVisibility(item.getIsDefault().equals("1") ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_address, String.format(mContext.getResources().getString(R.string.ql_str_province_city), item.getProvince(), item.getCity(), item.getArea(), item.getDetailAddress()));

        helper.getView(R.id.tv_edit_adds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it follows later
                // moves. It can be RecyclerView.NO_POSITION if the row was removed in the
                // meantime.
                if (onItemEditClick != null)
                    onItemEditClick.editItem(helper.getAdapterPosition(), item);
            }
        });
    }

    //点击编辑
    public void setOnItemEditClick(OnItemEditClick clickItem) {
        this.onItemEditClick = clickItem;
    }

    public interface OnItemEditClick {
        void editItem(int position, ReceivingAddressEntity receivingAddressEntity);
    }
}
