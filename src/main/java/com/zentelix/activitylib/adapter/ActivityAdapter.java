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
        TextView tv_ActicityTitle = helper.getView(R.id.tv_activity_title);
        TextView tv_isActivityTime = helper.getView(R.id.tv_join_state);

        Glide.with(mContext).load(Urls.getQiNiuImg(item.picUrl)).into(roundedImageView);
        tv_ActicityTitle.setText(item.name);

        String s = null;
        if (item.isActiveTime.equals("0")) {
            s = mContext.getResources().getString(R.string.ql_str_activity_end);
        } else if (item.isActiveTime.equals("1")) {
            s = mContext.getResources().getString(R.string.ql_str_activity_starting);
        } else{
            s = mContext.getResources().getString(R.string.ql_str_activity_unstart);
        }
        tv_isActivityTime.setText(s);
    }

}
