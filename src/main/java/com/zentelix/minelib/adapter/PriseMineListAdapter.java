/*
 * Binds each like notification to a row showing the liker's avatar and name, the time formatted by
 * DateUtil.formatMDHM, a fixed "liked your post" line with a like icon, and a preview of the liked
 * content. The preview block holds the content text and the first media item. It is hidden only
 * when both the text and url are empty. Tapping the block routes to the content detail screen with
 * the circle name, share URL and content id. Tapping the avatar routes to the member info screen
 * with memberId.
 */
package com.zentelix.minelib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;

import java.util.List;

public class PriseMineListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public PriseMineListAdapter(Context context, @Nullable List<CommentEntity> data) {
        super(R.layout.adapter_comment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentEntity item) {
        RoundedImageView ivHead = helper.getView(R.id.roundview_head);
        ConstraintLayout containerDetail = helper.getView(R.id.container_detail);
        TextView tvContent = helper.getView(R.id.tv_comment_content);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ql_icon_liked);
        // The icon goes on the right side at its intrinsic size. It is set again on every bind
        // because view holders are reused.
        tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        tvContent.setCompoundDrawablePadding(UIUtils.dp2px(8));
        tvContent.setText("点赞了你的动态");
        ImageView ivPic = helper.getView(R.id.iv_content_pic);
        helper.setText(R.id.tv_user_name, item.nickname);
        helper.setText(R.id.tv_publish_time, DateUtil.formatMDHM(item.createdOn));
        helper.setText(R.id.tv_content, item.context);
        // If the avatar load fails, the default user icon is shown instead.
        Glide.with(mContext).load(Urls.getQiNiuImg(item.headUrl)).error(R.drawable.ql_icon_user).into(ivHead);
        // memberType must be non-null. Only "1" shows the badge view.
        helper.getView(R.id.iv_v).setVisibility(item.memberType.equals("1") ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(item.url)) {
            // url holds items joined by ";", and only the first is shown, so "a.jpg;b.jpg" loads
            // "a.jpg". type must be non-null, because equals is called on it.
            String urls[] = item.url.split(";");
            //1图片 其他为视频
            Glide.with(mContext).load(item.type.equals("1") ? Urls.getQiNiuImg(urls[0]) : Urls.getVideoCover(urls[0])).into(ivPic);
            ivPic.setVisibility(View.VISIBLE);
        } else {
            ivPic.setVisibility(View.GONE);
        }
        containerDetail.setVisibility(TextUtils.isEmpty(item.context) && TextUtils.isEmpty(item.url) ? View.GONE : View.VISIBLE);

        //跳转展示界面
        containerDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CRICLE_NAME", item.circleName);
                bundle.putString("EVENT_URL", item.shareUrl);
                bundle.putInt("CONTENT_ID", item.id);
                ActivityRouter.jump(mContext, "com.zentelix.homelib.view.ContentDetialActivity", bundle);
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("MEMBER_ID", item.memberId);
                ActivityRouter.jump(mContext, "com.zentelix.minelib.view.MemberInforActivity", bundle);
            }
        });
    }
}
