/*
 * Binds content entries to rows of a multi-type list. tabType 2 gets a video cover card, and every
 * other tabType first gets a shared header with avatar, name and text. tabType 1 then adds the
 * feed body with praise, comment, share, and an image grid or video player. tabType 3 adds a
 * single image, and any other value hides the container. The fields picOrevideo, imageView and
 * qiNiuPlayVideo hold values from the row bound last, so setGSYVideoDate depends on userDynamic
 * having just set them. Praise clicks call the server and rebind the row on success. Avatar and
 * delete clicks are reported through OnclickShare.
 */
package com.zentelix.ninegrid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.SampleCoverVideo;
import com.zentelix.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<ContentEntity, BaseViewHolder> {
    /**
     * Decides whether the circle name label tv_sign is shown; the one-argument constructor leaves
     * it true.
     */
    private Boolean mIsShowCricleLable=true;
    /**
     * Replaced with a fresh ImageView on each userDynamic call and used by setGSYVideoDate as the
     * player thumbnail.
     */
    private ImageView imageView;
    /**
     * While true, video rows skip all player setup in userDynamic.
     */
    private boolean isScrolling = false;
    public static String TAG = "RecommendAdapter";
    /**
     * The url of the last bound feed row, split on semicolons; setGSYVideoDate reads only its
     * first entry.
     */
    private String picOrevideo[];
    private RoundedImageView qiNiuPlayVideo;
    private OnclickShare onclickShare;

    /**
     * Maps item types to layouts; here type -1 uses the recommend layout, while the other
     * constructor maps it to the rich-text layout.
     */
    public RecommendAdapter(List<ContentEntity> data) {
        super(data);
        addItemType(1, R.layout.adapter_attention_item);
        addItemType(2, R.layout.adapter_recommend_item);
        addItemType(3, R.layout.adapter_richtextweb_item);
        addItemType(-1, R.layout.adapter_recommend_item);
    }

    public RecommendAdapter(List<ContentEntity> data, Boolean isShowCricleLable) {
        super(data);
        mIsShowCricleLable=isShowCricleLable;
        addItemType(1, R.layout.adapter_attention_item);
        addItemType(2, R.layout.adapter_recommend_item);
        addItemType(3, R.layout.adapter_richtextweb_item);
        addItemType(-1, R.layout.adapter_richtextweb_item);
    }

    /**
     * A tabType of 1 gets the header and then the feed body; a tabType of 0 gets the header and
     * then its container hidden.
     */
    @Override
    protected void convert(BaseViewHolder helper, ContentEntity item) {

        if (item.tabType == 2) {
            schoolContent(helper, item);
        } else {
            commDynamicRichText(helper, item);
            if (item.tabType == 1) {
                userDynamic(helper, item);
            }else if (item.tabType == 3) {
                richTextContent(helper, item);
            } else {
                helper.getView(R.id.container).setVisibility(View.GONE);
            }
        }
    }

    //用户动态,圈子动态,今日推荐通用头部
    private void commDynamicRichText(BaseViewHolder helper, ContentEntity item) {
        RoundedImageView rvHead = helper.getView(R.id.rv_head);

        View iv_v = helper.getView(R.id.iv_v);
        // A null memberType throws here, and only "1" shows the badge.
        iv_v.setVisibility(item.memberType.equals("1") ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_content_user, item.nickname);
        TextView tvContent = helper.getView(R.id.tv_content);
        // headUrl is appended to a fixed host prefix, and a failed load shows ql_icon_user.
        Glide.with(mContext).load("http://img.photos.example/" + item.headUrl).error(R.drawable.ql_icon_user).into(rvHead);
        tvContent.setText(item.context);
        // A null or empty context hides the text view instead of showing a blank line.
        tvContent.setVisibility(TextUtils.isEmpty(item.context) ? View.GONE : View.VISIBLE);
        helper.getView(R.id.rv_head).setOnClickListener(v -> {
            if (onclickShare != null) onclickShare.clickHead(item.memberId);
        });
    }


    private void richTextContent(BaseViewHolder helper, ContentEntity item) {
        RoundedImageView roundview_webpic = helper.getView(R.id.roundview_webpic);
        // Only the first semicolon-separated entry is shown, so "a.jpg;b.jpg" loads the host
        // prefix plus "a.jpg".
        Glide.with(mContext).load("http://img.photos.example/" + item.url.split(";")[0]).error(R.drawable.ql_icon_user).into(roundview_webpic);
    }

    //用户动态,圈子动态,通用显示
    private void userDynamic(BaseViewHolder helper, ContentEntity item) {
        TextView tv_sign = helper.getView(R.id.tv_sign);
        TextView tv_comment = helper.getView(R.id.tv_comment);
        TextView tvPrise = helper.getView(R.id.tv_prise);
        ImageView ivPrise = helper.getView(R.id.iv_prise);
        qiNiuPlayVideo = helper.getView(R.id.qiniu_video);
        ImageView iv_more = helper.getView(R.id.iv_more);
        SampleCoverVideo playView = helper.getView(R.id.videoPlayer);
        View iv_reward_tag = helper.getView(R.id.iv_reward_tag);
        // Only a rewardTag of "0" hides the tag; any other value shows it.
        iv_reward_tag.setVisibility(item.rewardTag.equals("0") ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_dynamic_time, DateUtil.formatMDHM(item.createdOn));
        // Each bind creates its own thumbnail view, so a recycled holder does not reuse the
        // previous row's cover.
        imageView = new ImageView(mContext);
        tv_sign.setVisibility(mIsShowCricleLable?View.VISIBLE:View.GONE);
        tv_sign.setText(item.circleName);
        // The more button appears only on the current user's own posts.
        iv_more.setVisibility(item.memberId == YueyunClient.getSelfId() ? View.VISIBLE : View.GONE);
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        ivPrise.setImageResource(item.isPraise.equals("0") ? R.drawable.ql_icon_like : R.drawable.ql_icon_liked);
        tvPrise.setTextColor(ContextCompat.getColor(mContext, item.isPraise.equals("0") ? R.color.color_BFBFBF : R.color.color_FFA42E));
        // A count of zero shows the label string rather than "0"; the comment count below follows
        // the same rule.
        tvPrise.setText(item.praiseNum == 0 ? mContext.getResources().getString(R.string.ql_str_prise) : String.valueOf(item.praiseNum));
        tv_comment.setText(item.commentNum == 0 ? mContext.getResources().getString(R.string.ql_str_comment) : String.valueOf(item.commentNum));
        // Listeners are set again on every bind, so on a recycled holder they replace the ones for
        // the previous row.
        onClickView(helper, item);
        String urlStr = item.url;
        if (!TextUtils.isEmpty(urlStr)) {
            picOrevideo = urlStr.split(";");
            String type = item.type;
            // For type "1", each path becomes both thumbnail and big image, so "a.jpg;b.jpg"
            // yields two entries in the grid.
            if (type.equals("1")) {
                nineGridView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                ArrayList<ImageInfo> imageList = new ArrayList<>();
                for (String pic : picOrevideo) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl("http://img.photos.example/"+pic);
                    info.setBigImageUrl("http://img.photos.example/"+pic);
                    imageList.add(info);
                }
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageList));
            } else if (type.equals("2")) {
                nineGridView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                // The player stays visible but is not set up for this row while scrolling.
                if (isScrolling) {
                    return;
                }
                playView.getBackButton().setVisibility(View.GONE);
                setGSYVideoDate(helper, playView);
            } else {
                // Any type other than "1" or "2" hides both the grid and the player.
                nineGridView.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
            }
        } else {
            nineGridView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
        }
    }

    private void schoolContent(BaseViewHolder helper, ContentEntity item) {
        qiNiuPlayVideo = helper.getView(R.id.qiniu_video);
        // Without a coverImageUrl the cover is derived from the video url; otherwise it comes from
        // the cover image path.
        Glide.with(mContext).load(TextUtils.isEmpty(item.coverImageUrl) ? Urls.getVideoCover(item.url) : Urls.getQiNiuImg(item.coverImageUrl)).error(R.drawable.ql_icon_error_img).into(qiNiuPlayVideo);
        helper.setText(R.id.tv_title, item.context);
        helper.setText(R.id.tv_lookNum, String.format(mContext.getResources().getString(R.string.lookNum), item.watchNum));
    }

    /**
     * Must run right after userDynamic, which fills picOrevideo and imageView for this row.
     */
    private void setGSYVideoDate(BaseViewHolder helper, SampleCoverVideo gsyVideoPlayer) {
        YLog.d("TAOTAO", "setGSYVideoDate" + Urls.getQiNiuVideo(picOrevideo[0]));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // mContext must be an Activity for this cast, and the cover load is skipped when
        // UIUtils.isDestroy reports it destroyed.
        if (!UIUtils.isDestroy((Activity) mContext)){
            Glide.with(mContext).load(Urls.getVideoCover(picOrevideo[0])).into(imageView);
        }
        gsyVideoPlayer.setThumbImageView(imageView);
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.setPlayTag(TAG);
        gsyVideoPlayer.setEnlargeImageRes(R.drawable.ql_icon_video_full_screen);
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            gsyVideoPlayer.startWindowFullscreen(mContext, false, true);
        });
        gsyVideoPlayer.setAutoFullWithSize(true);
        //音频焦点冲突时是否释放
        gsyVideoPlayer.setReleaseWhenLossAudio(false);
        gsyVideoPlayer.setLockLand(true);
        // The player records the tag and this row's adapter position along with the video.
        gsyVideoPlayer.setPlayPosition(helper.getAdapterPosition());
        //全屏动画
        gsyVideoPlayer.setShowFullAnimation(true);
        //小屏时不触摸滑动
        gsyVideoPlayer.setIsTouchWiget(false);

        // Plays the first url entry, with the second argument set to true.
        gsyVideoPlayer.setUp(Urls.getQiNiuVideo(picOrevideo[0]), true, null);
    }

    private void onClickView(BaseViewHolder helper, ContentEntity contentEntity) {
        helper.getView(R.id.iv_more).setOnClickListener(v -> {
            // The position is read at click time, so it reflects the row's current layout
            // position.
            if (onclickShare != null) onclickShare.delDynamic(helper.getLayoutPosition());
        });
        helper.getView(R.id.container_share).setOnClickListener(v -> {
            // The share entry takes its url and title from the row, the content id as text and a
            // fixed id of 1.
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setUrl(contentEntity.shareUrl);
            shareEntity.setTitle(contentEntity.circleName);
            shareEntity.setShareContentId(String.valueOf(contentEntity.id));
            shareEntity.setId(1);
            ShareUtil.getInstance().showShareDialog((Activity) mContext, shareEntity);

        });
        helper.getView(R.id.container_prise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same body is sent whether the praise is being added or cancelled.
                String body = AuthPackage.createAddPrise(contentEntity.id);
                // The branch follows the state at click time, where "0" sends an add and any other
                // value sends a cancel.
                if (contentEntity.isPraise.equals("0")) {
                    OkGo.<BaseResponse<String>>post(Urls.getDynamicPrise()).upJson(body).execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            // The local state is updated only after the server accepts, then the
                            // row is rebound directly without notifying the adapter, if the holder
                            // still shows it (it may have been recycled for another row meanwhile).
                            contentEntity.isPraise = "1";
                            contentEntity.praiseNum += 1;
                            // After this, later binds of video rows skip player setup until
                            // setScrolling(false) is called.
                            isScrolling = true;
                            // With one header and the entity at index 3, the row is rebound only
                            // if this holder is still at adapter position 4.
                            if (helper.getAdapterPosition() == mData.indexOf(contentEntity) + getHeaderLayoutCount()) {
                                userDynamic(helper, contentEntity);
                            }
                            YLog.d("TAOTAO", "getDynamicPrise():" + helper.getAdapterPosition());
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            // The response code is shown to the user as the failure message.
                            ToastUtil.showMessage(response.code());
                        }
                    });
                } else {
                    OkGo.<BaseResponse<String>>post(Urls.getDynamicCancelPrise()).upJson(body).execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            contentEntity.isPraise = "0";
                            // The count is lowered by one and the rebind uses the same position
                            // check as the add branch.
                            contentEntity.praiseNum -= 1;
                            isScrolling = true;
                            if (helper.getAdapterPosition() == mData.indexOf(contentEntity) + getHeaderLayoutCount()) {
                                userDynamic(helper, contentEntity);
                            }
                            YLog.d("TAOTAO", "getDynamicCancelPrise():" + helper.getAdapterPosition());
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
     * Called from outside so that player setup is skipped while the list is moving.
     */
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public void setOnclickShare(OnclickShare onclickShare) {
        this.onclickShare = onclickShare;
    }

    /**
     * Implemented by the host to handle avatar taps with the member id and delete taps with the
     * row position.
     */
    public interface OnclickShare {
        void clickHead(int memberId);

        void delDynamic(int position);
    }
}
