/*
 * Binds each activity entry to the activity item layout. Its picture is loaded through Glide from
 * the address that Urls.getQiNiuImg builds from picUrl, its name becomes the title, and its
 * isActiveTime code is turned into one of three localized status strings.
 */
package com.zentelix.homelib.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.qiaole.entity.ActivityEntity;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;

import java.util.List;

/**
 * 首页活动列表适配器
 */

public class ActivityAdapter extends BaseQuickAdapter<ActivityEntity,BaseViewHolder> {



    /**
     * The item layout is fixed here. The list may be null, which the annotation allows.
     */
    public ActivityAdapter(@Nullable List<ActivityEntity> data) {
        super(R.layout.adapter_activity_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityEntity item) {
        RoundedImageView imageView = helper.getView(R.id.roundview_activity_item);
        TextView tvTitle = helper.getView(R.id.tv_activity_title);
        TextView tvJoinState= helper.getView(R.id.tv_join_state);
        Glide.with(mContext).load(Urls.getQiNiuImg(item.picUrl)).into(imageView);
        tvTitle.setText(item.name);
        // A value of "0" shows the ended text and "1" the in-progress text. Any other value, for
        // example "2", shows the not-started text. isActiveTime must not be null, because equals
        // is called on it.
        String joinState= item.isActiveTime.equals("0")?mContext.getResources().getString(R.string.ql_str_activity_end)
                :item.isActiveTime.equals("1")?mContext.getResources().getString(R.string.ql_str_activity_starting)
                :mContext.getResources().getString(R.string.ql_str_activity_unstart);
        tvJoinState.setText(joinState);
    }
}
