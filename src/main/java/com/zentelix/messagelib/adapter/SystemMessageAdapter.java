/*
 * Binds each CommentEntity to a row of the adapter_system_message layout, filling title, content
 * and a month-day date; the list passed in is the adapter's backing data.
 */
package com.zentelix.messagelib.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.messagelib.R;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {
    public SystemMessageAdapter(@Nullable List<CommentEntity> data) {
        super(R.layout.adapter_system_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        // An empty or null createdOn shows as blank text and is never handed to DateUtil.formatMD.
        helper.setText(R.id.tv_message_title, item.title)
                .setText(R.id.tv_message_content, item.content)
                .setText(R.id.tv_creaton, TextUtils.isEmpty(item.createdOn)?"":DateUtil.formatMD(item.createdOn));
    }
}
