/*
 * Binds each activity record to a list row built from the adapter_activity_item layout. For each
 * row it loads the record's picture through Glide into the rounded image, shows the record's name,
 * and maps the isActiveTime code to a localized status label.
 */
package com.zentelix.activitylib.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.activitylib.R;
import com.zentelix.baselib.qiaole.entity.ActivityEntity;
import com.zentelix.baselib.utils.Urls;

import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<ActivityEntity,BaseViewHolder> {
    public ActivityAdapter(Context context,@Nullable List<ActivityEntity> data) {
        super(R.layout.adapter_activity_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityEntity item) {
        RoundedImageView roundedImageView = helper.getView(R.id.roundview_activity_item);
        TextView tvTitle = helper.getView(R.id.tv_activity_title);
        TextView tvJoinState = helper.getView(R.id.tv_join_state);

        // Urls.getQiNiuImg turns the picture key into a full address before Glide loads it, and
        // mContext is the context held by the base adapter.
        Glide.with(mContext).load(Urls.getQiNiuImg(item.picUrl)).into(roundedImageView);
        tvTitle.setText(item.name);

        String joinState;
        // isActiveTime must be non-null because equals is called on it. A value of "0" gives the
        // ended label, "1" gives the in-progress label, and any other value, such as "2", gives
        // the not-started label.
        if (item.isActiveTime.equals("0")) {
            joinState = mContext.getResources().getString(R.string.ql_str_activity_end);
        } else if (item.isActiveTime.equals("1")) {
            joinState = mContext.getResources().getString(R.string.ql_str_activity_starting);
        } else{
            joinState = mContext.getResources().getString(R.string.ql_str_activity_unstart);
        }
        tvJoinState.setText(joinState);
    }

}
