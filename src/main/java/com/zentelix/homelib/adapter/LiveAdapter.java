/*
 * Adapter for a two-column grid of RecommentEntity items on the live screen; each item inflates
 * adapter_live_one_item.
 */
package com.zentelix.homelib.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.qiaole.entity.RecommentEntity;
import com.zentelix.homelib.R;

import java.util.List;

/**
 * 说明：直播界面recycleview适配器
 */

public class LiveAdapter extends BaseQuickAdapter<RecommentEntity ,BaseViewHolder>{

    public LiveAdapter(Context context, @Nullable List<RecommentEntity> data) {
        super(R.layout.adapter_live_one_item, data);
    }

    /**
     * Binds nothing, so every cell shows the layout exactly as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommentEntity item) {

    }


}
