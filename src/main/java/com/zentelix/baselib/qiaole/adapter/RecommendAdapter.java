/*
 * Binds a mixed list of posts through the multi-type quick adapter. Rows with tabType 2 use the
 * recommendation layout, which shows a cover image, a title and a view count. Every other tabType
 * uses the attention layout, which shows avatar, author, time, text, circle name, praise and
 * comment counts, and an image grid or a video cover. Two flags set by the constructors control
 * the circle names, the guess-you-like block and the more button. Share and delete taps go to the
 * OnclickShare listener, while praise taps post to the server and then update the entity in place.
 */
package com.zentelix.baselib.qiaole.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.NineGridView;
import com.zentelix.ninegrid.preview.NineGridViewClickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.R;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.RecommentEntityNew;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommentEntityNew.ContentEntity, BaseViewHolder> {
    /**
     * These view fields are overwritten on every convert call, so they only ever hold the views of
     * the row bound most recently.
     */
    private RoundedImageView qiNiuPlayVideo;//推荐视频封面
    private RoundedImageView qiNiuVideo;
    private RoundedImageView roundedHeadView;
    private ImageView ivPlay;
    private TextView tvCricleName;
    private OnclickShare onclickShare;
    /**
     * Holds the url of the row bound most recently, split on ';'.
     */
    private String[] picOrevideo;
    private ImageView mIvMore;
    private TextView mTvComment;
    private ImageView mIvPrise;
    private TextView mTvPrise;

    /**
     * Defaults to true and is changed only by the Boolean constructor.
     */
    private Boolean mIsShowCricleLable = true;// 是否显示动态圈子名称
    /**
     * Only the exact value "1" shows the more button; any other value hides it.
     */
    private String mIsMineDynamic = "0";// 动态是不是我自己的

    /**
     * Maps item type 2 to the recommendation layout and type 1 to the attention layout; the
     * context argument is not stored, and binding uses the base class mContext instead.
     */
    public RecommendAdapter(Context context, List<RecommentEntityNew.ContentEntity> data) {
        super(data);
        addItemType(2, R.layout.adapter_recommend_item);
        addItemType(1, R.layout.adapter_attention_item);
    }

    /**
     * Sets only the circle-label flag, so the more button stays hidden because mIsMineDynamic
     * keeps "0".
     */
    public RecommendAdapter(Context context, List<RecommentEntityNew.ContentEntity> data, Boolean isShowCricleLable) {
        super(data);
        this.mIsShowCricleLable = isShowCricleLable;
        addItemType(2, R.layout.adapter_recommend_item);
        addItemType(1, R.layout.adapter_attention_item);
    }

    /**
     * Sets only the mine flag, so circle names and the guess block follow the default of true.
     */
    public RecommendAdapter(Context context, List<RecommentEntityNew.ContentEntity> data, String isMineDynamic) {
        super(data);
        this.mIsMineDynamic = isMineDynamic;
        addItemType(2, R.layout.adapter_recommend_item);
        addItemType(1, R.layout.adapter_attention_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommentEntityNew.ContentEntity contentEntity) {
        // Some of these ids may be absent from the recommendation layout; the tabType 2 branch
        // never touches those fields.
        ivPlay = helper.getView(R.id.iv_play);
        tvCricleName = helper.getView(R.id.tv_sign);
        qiNiuPlayVideo = helper.getView(R.id.qiniu_video);
        roundedHeadView = helper.getView(R.id.rv_head);
        qiNiuVideo = helper.getView(R.id.round_dynamic);
        mIvMore = helper.getView(R.id.iv_more);
        mTvComment = helper.getView(R.id.tv_comment);
        mTvPrise = helper.getView(R.id.tv_prise);
        mIvPrise = helper.getView(R.id.iv_prise);
        // Only tabType 2 takes the recommendation branch; 1 and any other value fall to default
        // and bind as attention rows.
        switch (contentEntity.tabType) {
            // 推荐
            case 2:
                //如果为第二条并且显示猜你喜欢
                helper.setGone(R.id.container_guess_like, mIsShowCricleLable && helper.getAdapterPosition() == 1);
                // With no explicit cover, the cover is derived from the video url through
                // Urls.getVideoCover; otherwise the stored cover key goes through
                // Urls.getQiNiuImg.
                String coverImageUrl = TextUtils.isEmpty(contentEntity.coverImageUrl)?Urls.getVideoCover(contentEntity.url):Urls.getQiNiuImg(contentEntity.coverImageUrl);
                Glide.with(mContext).load(coverImageUrl)
                        .error(R.drawable.ql_icon_error_img)
                        .into(qiNiuPlayVideo);
                helper.setText(R.id.tv_title, contentEntity.context);
                // Formats the view count into the lookNum string resource, for example a watchNum
                // of 35 filled into its placeholder.
                helper.setText(R.id.tv_lookNum, String.format(mContext.getResources().getString(R.string.lookNum) , contentEntity.watchNum));
                break;
            default:
                Log.d("TAOTAO", "TravelFragment convert");
                //如果type=1表示动态是图片，如果type=2表示动态是视频
                String type = contentEntity.type;
                TextView content = helper.getView(R.id.tv_content);
                //显示用户头像
                Glide.with(mContext)
                        .load("http://img.photohost.example/" + contentEntity.headUrl)
                        .error(R.drawable.ql_icon_user)
                        .into(roundedHeadView);
                helper.setText(R.id.tv_content_user, contentEntity.nickname);
                helper.setText(R.id.tv_dynamic_time, DateUtil.formatMDHM(contentEntity.createdOn));
                content.setText(contentEntity.context);
                //如果内容为空则GONE掉
                content.setVisibility(TextUtils.isEmpty(contentEntity.context) ? View.GONE : View.VISIBLE);
                // Visibility is set on every bind because the holder may be recycled from a row
                // with a different flag.
                tvCricleName.setVisibility(mIsShowCricleLable ? View.VISIBLE : View.GONE);
                tvCricleName.setText(contentEntity.circleName);
                NineGridView ninegridview = helper.getView(R.id.nineGrid);
                //设置是否是我自己的动态 是显示“更多”
                mIvMore.setVisibility(mIsMineDynamic.equals("1") ? View.VISIBLE : View.GONE);
                //设置点赞单双以及动态字体颜色
                mIvPrise.setImageResource(contentEntity.isPraise.equals("0") ? R.drawable.ql_icon_like : R.drawable.ql_icon_liked);
                // Anything other than "0" counts as praised and gets the liked icon and the
                // highlight colour.
                mTvPrise.setTextColor(ContextCompat.getColor(mContext, contentEntity.isPraise.equals("0") ? R.color.color_BFBFBF : R.color.color_FFA42E));
                //设置点赞评论赞内容
                mTvPrise.setText(contentEntity.praiseNum == 0 ? mContext.getResources().getString(R.string.ql_str_prise) : String.valueOf(contentEntity.praiseNum));
                mTvComment.setText(contentEntity.commentNum == 0 ? mContext.getResources().getString(R.string.ql_str_comment) : String.valueOf(contentEntity.commentNum));


                // Listeners are reattached on every bind, so each closure captures this row's
                // holder and entity, not those of a recycled earlier row.
                onClickView(helper, contentEntity);

                String url = contentEntity.url;
                // An empty or null url hides the grid, the video cover and the play icon through
                // the final else branch.
                if (!TextUtils.isEmpty(url)) {
                    //按照“；”的标记分离图片或视频的地址
                    picOrevideo = url.split(";");
                    //如果type=1表示动态是图片，如果type=2表示动态是视频
                    if (type.equals("1")) {
                        ninegridview.setVisibility(View.VISIBLE);
                        qiNiuVideo.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        //设置图片
                        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                        // Each ';'-separated path becomes one grid cell; for example "a.jpg;b.jpg"
                        // gives two ImageInfo entries.
                        for (String aPicture : picOrevideo) {
                            ImageInfo info = new ImageInfo();
                            // Thumbnail and big image use the same prefixed path, so the preview
                            // loads the same file as the grid.
                            info.setThumbnailUrl("http://img.photohost.example/" + aPicture);
                            info.setBigImageUrl("http://img.photohost.example/" + aPicture);
                            imageInfo.add(info);
                        }
                        // A fresh grid adapter is built on each bind from this row's list.
                        ninegridview.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
                    } else if (type.equals("2")) {
                        ninegridview.setVisibility(View.GONE);
                        qiNiuVideo.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.VISIBLE);
                        // A video row shows only the cover of its first path; any further ';'
                        // segments are ignored.
                        Glide.with(mContext)
                                .load(Urls.getVideoCover(picOrevideo[0]))
                                .error(R.drawable.ql_icon_error_img)
                                .into(qiNiuVideo);
                    } else {
                        // Every media view is hidden explicitly, so a recycled holder does not
                        // keep the previous row's grid or video visibility.
                        ninegridview.setVisibility(View.GONE);
                        qiNiuVideo.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                    }
                } else {
                    ninegridview.setVisibility(View.GONE);
                    qiNiuVideo.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 点击头像查看用户信息,点击分享动态，点击删除我的动态，点击点赞
     */

    private void onClickView(final BaseViewHolder helper, final RecommentEntityNew.ContentEntity contentEntity) {
        //点击头像查看会员信息
        helper.getView(R.id.rv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAOTAO", "onClickView:" + String.valueOf(contentEntity));
                // The member id travels under the key MEMBER_ID, and the target activity is named
                // by its class string for ActivityRouter.
                Bundle bundle = new Bundle();
                bundle.putInt("MEMBER_ID", contentEntity.memberId);
                ActivityRouter.jump(mContext, "com.zentelix.minelib.view.MemberInforActivity", bundle);
            }
        });
        //点击分享动态
        helper.getView(R.id.container_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, share taps do nothing.
                if (onclickShare != null) {
                    onclickShare.clickShare(contentEntity);
                }

            }
        });
        helper.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAOTAO", "点击删除:" + contentEntity.id);
                if (onclickShare != null) {
                    // Passes the holder's current adapter position, not the post id, so the
                    // listener removes the item by its position.
                    onclickShare.delDynamic(helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.container_prise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One request body, built from the post id, serves both the praise and the cancel
                // call.
                final String json = AuthPackage.createAddPrise(contentEntity.id);
                // "0" means not yet praised, so the tap adds a praise; any other value cancels it.
                if (contentEntity.isPraise.equals("0")) {
                    OkGo.<BaseResponse<String>>post(Urls.getDynamicPrise())
                            .upJson(json)
                            .execute(new JsonCallback<BaseResponse<String>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<String>> response) {
                                    // State changes only after the server succeeds; for example
                                    // praiseNum 4 becomes 5 and the icon switches to liked on the
                                    // next bind.
                                    contentEntity.isPraise = "1";
                                    contentEntity.praiseNum = contentEntity.praiseNum + 1;
                                    // Uses the holder's position at response time and passes the
                                    // praise container id as a payload.
                                    notifyItemChanged(helper.getAdapterPosition(), R.id.container_prise);
                                }

                                @Override
                                public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    // After the base error handling, shows the HTTP status code of
                                    // the failed response.
                                    ToastUtil.showMessage(response.code());
                                }
                            });
                } else {
                    OkGo.<BaseResponse<String>>post(Urls.getDynamicCancelPrise())
                            .upJson(json)
                            .execute(new JsonCallback<BaseResponse<String>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<String>> response) {
                                    contentEntity.isPraise = "0";
                                    // Mirrors the praise case: praiseNum 5 becomes 4 and isPraise
                                    // goes back to "0".
                                    contentEntity.praiseNum = contentEntity.praiseNum - 1;
                                    notifyItemChanged(helper.getAdapterPosition(), R.id.container_prise);
                                }

                                @Override
                                public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    ToastUtil.showMessage(response.code());
                                }
                            });
                }
            }
        });
    }

    /**
     * 点击分享动态的接口和删除我的接口
     */
    public interface OnclickShare {
        // 分享
        void clickShare(RecommentEntityNew.ContentEntity entity);

        // 删除动态
        void delDynamic(int position);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns off share and delete
     * taps.
     */
    public void setOnclickShare(OnclickShare onclickShare) {
        this.onclickShare = onclickShare;
    }
}
