/*
 * Binds comment rows: author name, time, comment text, the commented content's text and a
 * thumbnail, with the avatar loaded from a URL built by Urls. Tapping the content block opens a
 * detail screen chosen by whether shareUrl is set, and tapping the avatar opens the member's
 * profile; both pass their values in a Bundle.
 */
package com.zentelix.minelib.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {
    public CommentListAdapter(Context context, @Nullable List<CommentEntity> data) {
        super(R.layout.adapter_comment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        RoundedImageView rivHead = helper.getView(R.id.roundview_head);
        helper.setText(R.id.tv_user_name, item.nickname)
                .setText(R.id.tv_publish_time, DateUtil.formatMDHM(item.createdOn))
                .setText(R.id.tv_comment_content, item.content)
                .setText(R.id.tv_content, item.context);
        Glide.with(mContext).load(Urls.getQiNiuImg(item.headUrl))
                .error(R.drawable.ql_icon_user).into(rivHead);
        ConstraintLayout clContent = helper.getView(R.id.container_detail);
        ImageView ivContent = helper.getView(R.id.iv_content_pic);
        View ivV = helper.getView(R.id.iv_v);
        // The badge shows only when memberType is exactly "1".
        ivV.setVisibility(item.memberType.equals("1") ? View.VISIBLE : View.GONE);
        // With a detailUrl, url may list several entries separated by ';' and only the first is
        // used. Example: url "a;b" with type "1" loads the image for "a"; any other type loads the
        // video cover for "a"; an empty url hides the thumbnail.
        if (!TextUtils.isEmpty(item.detailUrl)) {
            if (TextUtils.isEmpty(item.url)) {
                ivContent.setVisibility(View.GONE);
            } else {
                String[] urls = item.url.split(";");
                Glide.with(mContext).load(item.type.equals("1") ? Urls.getQiNiuImg(urls[0]) : Urls.getVideoCover(urls[0])).into(ivContent);
                ivContent.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a detailUrl the whole url string is treated as one video and its cover is
            // shown.
            ivContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(Urls.getVideoCover(item.url)).into(ivContent);
        }
        // The content block is hidden only when both the content text and url are empty.
        clContent.setVisibility(TextUtils.isEmpty(item.context) && TextUtils.isEmpty(item.url) ? View.GONE : View.VISIBLE);
        clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CRICLE_NAME", item.circleName);
                bundle.putString("EVENT_URL", item.shareUrl);
                bundle.putInt("CONTENT_ID", item.tabId);
                // Both targets get the same three Bundle entries; the screen is picked by shareUrl
                // alone, the first when it is empty or null.
                if (TextUtils.isEmpty(item.shareUrl)) {
                    ActivityRouter.jump(mContext, "com.zentelix.homelib.view.SchoolDetailActicityNew", bundle);
                    return;
                }
                ActivityRouter.jump(mContext, "com.zentelix.homelib.view.ContentDetialActivity", bundle);
            }
        });
        rivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("MEMBER_ID", item.memberId);
                ActivityRouter.jump(mContext, "com.zentelix.minelib.view.MemberInforActivity", bundle);
            }
        });

    }
}
