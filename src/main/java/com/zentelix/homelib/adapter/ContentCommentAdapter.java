/*
 * Binds comment entries to the comment item layout. Each row shows the avatar, with the default
 * user icon if loading fails, plus the nickname, the creation time formatted by
 * DateUtil.formatMDHM and the comment text. A verified badge appears only for member type "1".
 * Tapping the avatar opens the member profile screen, which is named by class string, and passes
 * the commenter's member id in a Bundle. Callers can register a reply listener through
 * setOnCommentReplyListener.
 */
package com.zentelix.homelib.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;

import java.util.HashSet;
import java.util.List;

/**
 * 推荐详情评论适配器
 */

public class ContentCommentAdapter extends BaseQuickAdapter<CommentEntity,BaseViewHolder> {

    /**
     * These fields hold the views of whichever row was bound last. Each convert call overwrites
     * them, so they never refer to a particular row.
     */
    private RoundedImageView mRoundedImageViewHead;
    private TextView mTextView,mTvReply;
    /**
     * Callbacks for replying to a comment, praising it by id, and replying to a whole comment
     * entity.
     */
    public interface OnCommentReplyListener {
        void onCommentReply(String commentId, CommentEntity entity);
        void commentPraiseClick(String commentId);
        void replyComment(CommentEntity entity);  // 回复评论
    }

    private String mContentID;

    private OnCommentReplyListener mOnCommentReplyListener;
    private HashSet<String> mReqCommentID = new HashSet<>();
    private boolean mIsSchoolDetail;


    /**
     * The given context is stored in mContext before any row is bound, because Glide loading and
     * routing depend on it.
     */
    public ContentCommentAdapter(Context context,@Nullable List<CommentEntity> data,boolean isSchoolDetail) {
        super(R.layout.adpater_content_comment_item, data);
        this.mContext=context;
        mIsSchoolDetail=isSchoolDetail;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentEntity item) {
        mRoundedImageViewHead= helper.getView(R.id.roundview_head);
        mTvReply= helper.getView(R.id.tv_reply);
        // The reply view is hidden on every bind, so a reused row view never keeps it visible from
        // an earlier item.
        mTvReply.setVisibility(View.GONE);
        // getMemberType must not be null. Any value other than "1" hides the badge.
        helper.getView(R.id.iv_v).setVisibility(item.getMemberType().equals("1") ? View.VISIBLE : View.GONE);
        Glide.with(mContext).load(Urls.getQiNiuImg(item.headUrl))
                .error(R.drawable.ql_icon_user)
                .into(mRoundedImageViewHead);
        helper.setText(R.id.tv_user_name, item.nickname);
        helper.setText(R.id.tv_publish_time, DateUtil.formatMDHM(item.createdOn));
        helper.setText(R.id.tv_comment_content, item.content);


        // The click handler captures this row's final item, so each avatar opens the profile of
        // its own commenter. The target activity is given as a class-name string, so this module
        // has no compile-time dependency on it.
        mRoundedImageViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt("MEMBER_ID",item.memberId);
                ActivityRouter.jump(mContext,"com.zentelix.minelib.view.MemberInforActivity",bundle);

            }
        });



    }

    public void setOnCommentReplyListener(OnCommentReplyListener onCommentReplyListener) {
        mOnCommentReplyListener = onCommentReplyListener;
    }
}
