/*
 * Binds each CommentEntity in the list to one row of the system message layout, putting its title
 * and content into text views and its creation date, formatted by DateUtil, into a third.
 */
package com.zentelix.minelib.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.minelib.R;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<CommentEntity,BaseViewHolder> {

    public SystemMessageAdapter(Context context,@Nullable List<CommentEntity> list) {
        super(R.layout.adapter_system_message,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        helper.setText(R.id.tv_message_title,item.title);
        helper.setText(R.id.tv_message_content,item.content);
        // A null or empty createdOn shows a blank date instead of being passed to
        // DateUtil.formatYMD.
        helper.setText(R.id.tv_creaton, TextUtils.isEmpty(item.createdOn) ? "" : DateUtil.formatYMD(item.createdOn));
    }
}
