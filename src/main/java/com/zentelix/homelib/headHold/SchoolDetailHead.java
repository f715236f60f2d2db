/*
 * Builds and drives the header view of a school content detail page. The constructor inflates the
 * layout, binds the author, title, count, like, collect and share widgets, and registers this
 * object as their click listener. setDate must be called with a ContentEntity before any click
 * reaches onClick, because the like, collect and share paths all read mContentEntity. Likes and
 * collections toggle through POST requests whose JSON bodies come from AuthPackage. Only the
 * success callbacks flip the local flags, write the new state back into the entity and restyle the
 * widgets, so a failed request leaves the UI as it was and shows the response code.
 */
package com.zentelix.homelib.headHold;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.homelib.R;

public class SchoolDetailHead implements View.OnClickListener {
    private Context mContext;

    private View mView;
    private RoundedImageView mRoundedImageView;
    private TextView mTvUserName;//用户昵称
    private TextView mTvFansNum;//粉丝数量
    private TextView mTvDetailTitle;
    private TextView mTvLookNum;
    private TextView mTvAttention;//关注按钮


    private LinearLayout mLlLike;
    private LinearLayout mLlCollect;
    private TextView mTvLikeNum;
    private TextView mTvCollect;
    private ImageView mIvPrise;
    private ImageView mIvCollect;
    private TextView mTvShareWeChat;
    /**
     * Shared with the caller: the request callbacks write isCollection and praiseNum back into
     * this same object.
     */
    private ContentEntity mContentEntity;
    /**
     * Local mirrors of the entity's collection and like flags; they pick which endpoint the next
     * tap calls, and change only when a request succeeds.
     */
    private boolean mIsCollection;
    private boolean mIsPrise;

    /**
     * Inflating with a null root means the layout's root attributes take effect only once the
     * caller adds mView to a parent.
     */
    public SchoolDetailHead(Context context) {
        if (mView == null) {
            this.mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.head_school_detail, null);
            mRoundedImageView = mView.findViewById(R.id.roundview_head);
            mTvUserName = mView.findViewById(R.id.tv_user_name);
            mTvFansNum = mView.findViewById(R.id.tv_fance_num);
            mTvDetailTitle = mView.findViewById(R.id.tv_detail_title);
            mTvLookNum = mView.findViewById(R.id.tv_lookNum);
            mTvAttention = mView.findViewById(R.id.tv_attention);
            mLlLike = mView.findViewById(R.id.ll_like_num);
            mLlCollect = mView.findViewById(R.id.ll_collect);
            mTvLikeNum = mView.findViewById(R.id.tv_like_num);
            mTvCollect = mView.findViewById(R.id.tv_collect);
            mIvPrise = mView.findViewById(R.id.iv_like);
            mIvCollect = mView.findViewById(R.id.iv_collect);
            mTvShareWeChat = mView.findViewById(R.id.tv_share_wechart);
            mLlLike.setOnClickListener(this);
            mLlCollect.setOnClickListener(this);
            mTvShareWeChat.setOnClickListener(this);
        }
    }

    public View getmView() {
        return mView;
    }

    /**
     * A null entity is ignored, and the previously shown data stays on screen.
     */
    public void setDate(ContentEntity contentEntity) {
        if (contentEntity != null) {
            YLog.d("TAOTAO", "SchoolDetailHead:"+ contentEntity.toString());
            mContentEntity = contentEntity;
            // A flag is true only when the string is exactly "1"; null, empty, "0" or any other
            // value count as false. For example, isPraise "1" selects the liked icon and the
            // FFA42E count colour, while isPraise null selects the plain icon and BFBFBF.
            mIsCollection = !TextUtils.isEmpty(mContentEntity.isCollection) && mContentEntity.isCollection.equals("1");
            mIsPrise = !TextUtils.isEmpty(mContentEntity.isPraise) && mContentEntity.isPraise.equals("1");
            mIvPrise.setImageResource(mIsPrise?R.drawable.ql_icon_liked:R.drawable.ql_icon_like);
            mTvLikeNum.setTextColor(ContextCompat.getColor(mContext,mIsPrise?R.color.color_FFA42E:R.color.color_BFBFBF));
            mIvCollect.setImageResource(mIsCollection ? R.drawable.ql_icon_video_collected : R.drawable.ql_icon_video_collect);
            mTvCollect.setText(mIsCollection ? mContext.getResources().getString(R.string.ql_str_collected) : mContext.getResources().getString(R.string.ql_str_collect));
            mTvCollect.setTextColor(mIsCollection ? mContext.getResources().getColor(R.color.color_FFC22F) : mContext.getResources().getColor(R.color.color_909090));
            // The context is cast to Activity here and in the share path, so this header must be
            // built from an Activity. The image load is skipped once that Activity is destroyed,
            // because Glide refuses to start a load for a destroyed Activity.
            if (!UIUtils.isDestroy((Activity) mContext)){
                // headUrl is appended to a fixed host prefix; if the image fails to load,
                // ql_icon_user is shown instead.
                Glide.with(mContext).load("http://img.photos.example/" + mContentEntity.headUrl).error(R.drawable.ql_icon_user).into(mRoundedImageView);
            }
            mTvUserName.setText(mContentEntity.nickname);
            // The fans label is filled from commentNum through the ql_str_fans format string.
            mTvFansNum.setText(String.format( mContext.getResources().getString(R.string.ql_str_fans), mContentEntity.commentNum));
            mTvDetailTitle.setText(mContentEntity.context);
            mTvLookNum.setText(String.format( mContext.getResources().getString(R.string.ql_str_look_num), mContentEntity.watchNum));
            // The like count is shown as a bare number; the like callbacks later rewrite this same
            // text.
            mTvLikeNum.setText(String.valueOf(mContentEntity.praiseNum));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_like_num) {//点赞
            playPrise();
        } else if (view.getId() == R.id.ll_collect) {//收藏
            playCollection();
        } else if (view.getId() == R.id.tv_share_wechart) {//分享至微信
            // The share payload is built from the entity as it is now: the link is detailUrl, the
            // thumbnail is derived from the video url by Urls.getVideoCover, and id 3 is passed on
            // to ShareUtil unchanged.
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setUrl(mContentEntity.detailUrl);
            shareEntity.setTitle(mContentEntity.context);
            shareEntity.setShareContentId(String.valueOf(mContentEntity.id));
            shareEntity.setShareThumPic(Urls.getVideoCover(mContentEntity.url));
            shareEntity.setShareDes(mContext.getString(R.string.ql_str_click_look_more));
            shareEntity.setId(3);
            ShareUtil.getInstance().showShareDialog((Activity) mContext,shareEntity);
        }
    }

    /**
     * Both branches send the same body, built from the entity id; the current flag alone decides
     * between the cancel and the add endpoint.
     */
    private void playCollection() {
        String collectionPara = AuthPackage.createCollection(mContentEntity.id);
        if (mIsCollection) {
            OkGo.<BaseResponse<String>>post(Urls.URL_SCHOOL_CANCEL_COLLECT).upJson(collectionPara).execute(new JsonCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    mIsCollection = false;
                    mIvCollect.setImageResource(R.drawable.ql_icon_video_collect);
                    // Writing "0" back keeps the entity in step with the UI, so a later setDate
                    // with this same object shows the uncollected state.
                    mContentEntity.isCollection = "0";
                    mTvCollect.setText(mContext.getResources().getString(R.string.ql_str_collect));
                    mTvCollect.setTextColor(mContext.getResources().getColor(R.color.color_909090));
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    // The base JsonCallback error handling runs first; the toast then shows the
                    // HTTP status code of the failed response.
                    super.onError(response);
                    ToastUtil.showMessage(response.code());
                }
            });
        } else {
            OkGo.<BaseResponse<String>>post(Urls.URL_SCHOOL_COLLECT).upJson(collectionPara).execute(new JsonCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    mIsCollection = true;
                    mIvCollect.setImageResource(R.drawable.ql_icon_video_collected);
                    // Writing "1" back mirrors the cancel path, so the entity again matches the
                    // widgets.
                    mContentEntity.isCollection = "1";
                    mTvCollect.setText(mContext.getResources().getString(R.string.ql_str_collected));
                    mTvCollect.setTextColor(mContext.getResources().getColor(R.color.color_FFC22F));
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    ToastUtil.showMessage(response.code());
                }
            });
        }
    }

    /**
     * The like toggle follows the same pattern as the collection toggle, but it also keeps
     * praiseNum in the entity and the visible count in step.
     */
    private void playPrise() {
        String priseParams = AuthPackage.createAddPrise(mContentEntity.id);
        if (mIsPrise) {
            OkGo.<BaseResponse<String>>post(Urls.URL_SCHOOL_CANCEL_PRISE).upJson(priseParams).execute(new JsonCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    mIsPrise = false;
                    mIvPrise.setImageResource(R.drawable.ql_icon_like);
                    // The count is clamped at zero: with praiseNum 0, a successful unlike leaves 0
                    // rather than -1.
                    mContentEntity.praiseNum = Math.max(mContentEntity.praiseNum-1,0);
                    mTvLikeNum.setTextColor(ContextCompat.getColor(mContext,R.color.color_BFBFBF));
                    mTvLikeNum.setText(String.valueOf(mContentEntity.praiseNum));
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    ToastUtil.showMessage(response.code());
                }
            });

        } else {
            OkGo.<BaseResponse<String>>post(Urls.URL_SCHOOL_PRISE).upJson(priseParams).execute(new JsonCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    mIsPrise = true;
                    mIvPrise.setImageResource(R.drawable.ql_icon_liked);
                    // The count is raised locally instead of being refetched: 12 becomes 13 and is
                    // shown straight away.
                    mContentEntity.praiseNum = mContentEntity.praiseNum+1;
                    mTvLikeNum.setTextColor(ContextCompat.getColor(mContext,R.color.color_FFA42E));
                    mTvLikeNum.setText(String.valueOf(mContentEntity.praiseNum));
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    ToastUtil.showMessage(response.code());
                }
            });
        }
    }
}
