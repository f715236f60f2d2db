/*
 * Binds each suggested user to a list row showing their avatar and nickname. Tapping the avatar
 * opens that user's member profile screen.
 */
package com.zentelix.homelib.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;

import java.util.List;

/**
 * 说明：推荐关注用户列表适配器
 */

public class AttentionPersonAdapter extends BaseQuickAdapter<SimpleResponse.User,BaseViewHolder>{

    public AttentionPersonAdapter(Context context, @Nullable List<SimpleResponse.User> data) {
        super(R.layout.adapter_attention_person_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SimpleResponse.User item) {
        RoundedImageView headView = helper.getView(R.id.roundview_head);
        TextView name = helper.getView(R.id.tv_user_name);
        TextView diamond = helper.getView(R.id.tv_diamond_name);
        // The avatar URL is built from the user's headUrl by Urls.getQiNiuImg. If the load fails,
        // the ql_icon_user drawable is shown instead.
        Glide.with(mContext)
                .load(Urls.getQiNiuImg(item.headUrl))
                .error(mContext.getResources().getDrawable(R.drawable.ql_icon_user))
                .into(headView);
        name.setText(item.nickname);
        // A new listener is set on every bind, so a recycled row always opens the profile of the
        // user it currently shows, not an earlier one.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("MEMBER_ID",item.id);
                // The profile screen is opened by class name through ActivityRouter, with the
                // member id passed under the MEMBER_ID key.
                ActivityRouter.jump(mContext,"com.zentelix.minelib.view.MemberInforActivity",bundle);
            }
        });
    }
}
