/*
 * Binds a list of strings to rows inflated from adapter_convert_list; convert writes nothing into
 * the row, so every row looks the same whatever its string.
 */
package com.zentelix.minelib.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.minelib.R;

import java.util.List;

public class ConvertListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public ConvertListAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.adapter_convert_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
