/*
 * Builds the header view of a content detail screen and fills it from one ConteneDetailEntity. The
 * constructor inflates the layout once and looks up its child views. setDate binds the entity to
 * those views. Depending on the entity's type field, it either rebuilds a column of tappable
 * images that open a full-screen preview or sets up the embedded video player. It then passes the
 * same entity to setOnclick, whose follow and join handlers post requests with OkGo. On success
 * they write the new state back into that entity, so the next tap sends the opposite request.
 */
package com.zentelix.homelib.headHold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;
import com.zentelix.homelib.entity.ConteneDetailEntity;
import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.preview.ImagePreviewActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds views looked up once in the constructor and an image list that setDate fills and
 * setPreview hands to the preview screen.
 */
public class ContentDetailHead {
    private View                    mView;
    private RoundedImageView        mRoundedImageView;
    private RoundedImageView        mRoundCricle;
    private TextView                mTvUserName;
    private TextView                mTvPublishTime;
    private TextView                mTvContent;
    private TextView                mTvLocation;
    private TextView                mTvAttention, mTvAttentionCricle;
    private StandardGSYVideoPlayer  mGsyVideoPlayer;
    private TextView                mTvCricleName;
    private LinearLayout            mLlPic;
    private Context                 mContext;
    /**
     * Kept index-aligned with the image views added to mLlPic, so a tap on the view at index i
     * previews entry i of this list.
     */
    private List<ImageInfo>         mListPic         = new ArrayList<>();
    private ImageView ivV;
    // reused as the video thumbnail across setDate calls
    private final ImageView         imageView;

    public ContentDetailHead(Context context) {
        mContext = context;
        // Inflated with no parent, so the root stays detached until the host adds the view
        // returned by getmView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.head_content_detail, null);
        mRoundedImageView = mView.findViewById(R.id.roundview_head);
        mTvUserName = mView.findViewById(R.id.tv_user_name);
        mTvPublishTime = mView.findViewById(R.id.tv_publish_time);
        mTvContent = mView.findViewById(R.id.tv_content);
        mTvAttention = mView.findViewById(R.id.tv_attention);
        mGsyVideoPlayer = mView.findViewById(R.id.qiniu_school_detail);
        mTvLocation = mView.findViewById(R.id.tv_location);
        mLlPic = mView.findViewById(R.id.ll_pic);
        mRoundCricle = mView.findViewById(R.id.roundview_cricle);
        mTvCricleName = mView.findViewById(R.id.tv_cricle_name);
        mTvAttentionCricle = mView.findViewById(R.id.tv_attention_cricle);
        ivV = mView.findViewById(R.id.iv_v);
        // Created in code rather than taken from the layout; in the video branch the player
        // receives it as its thumbnail.
        imageView = new ImageView(mContext);
    }

    public View getmView() {
        return mView;
    }

    public void setDate(final ConteneDetailEntity detail) {
        // mContext must be an Activity or this cast throws ClassCastException; Glide loads are
        // skipped once that Activity is destroyed, because Glide rejects loads for a destroyed
        // Activity.
        if (!UIUtils.isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(Urls.getQiNiuImg(detail.headUrl)).error(R.drawable.ql_app_logo_new).into(mRoundedImageView);
            Glide.with(mContext).load(Urls.getQiNiuImg(detail.logoUrl)).into(mRoundCricle);
        }
        // memberType, isFollow, isJoinCircle and type are compared by calling equals on the field
        // itself, so each must be non-null; any memberType other than "1" hides ivV.
        ivV.setVisibility(detail.memberType.equals("1")?View.VISIBLE:View.GONE);
        mTvCricleName.setText(detail.circleName);
        mTvUserName.setText(detail.nickname);
        mTvPublishTime.setText(DateUtil.formatMDHM(detail.createdOn));
        mTvContent.setText(detail.context);
        mTvLocation.setText(detail.location);
        mTvLocation.setVisibility(TextUtils.isEmpty(detail.location) ? View.GONE : View.VISIBLE);
        // memberId is compared with the signed-in id; on a match the follow button is hidden and
        // its selected state and text are left as they were.
        if (detail.memberId == YueyunClient.getSelfId()){
            mTvAttention.setVisibility(View.GONE);
        }else {
            mTvAttention.setVisibility(View.VISIBLE);
            // Selected means not yet followed: isFollow "1" gives selected false and the
            // already-followed label, and any other value gives selected true and the follow
            // label; the handlers in setOnclick keep this same pairing.
            mTvAttention.setSelected(!detail.isFollow.equals("1"));
            mTvAttention.setText(detail.isFollow.equals("1") ? mContext.getString(R.string.ql_str_already_attention) :
                    mContext.getString(R.string.ql_str_attention_member)
            );
        }
        // The circle button uses the same inverted pairing, driven by isJoinCircle.
        mTvAttentionCricle.setSelected(!detail.isJoinCircle.equals("1"));
        mTvAttentionCricle.setText(detail.isJoinCircle.equals("1") ? mContext.getResources().getString(R.string.ql_str_already_attention) :
                mContext.getResources().getString(R.string.ql_str_attention_cricle)

        );
        // For type "1", url holds image paths joined by ';', e.g. "a.jpg;b.jpg" gives two entries,
        // and each becomes one image view and one ImageInfo at the same index.
        if (detail.type.equals("1")) {
            mGsyVideoPlayer.setVisibility(View.GONE);
            mLlPic.setVisibility(View.VISIBLE);
            String[] urls = detail.url.split(";");
            // Both containers are cleared before the loop, so calling setDate again replaces the
            // images rather than appending to them.
            mLlPic.removeAllViews();
            mListPic.clear();
            for (int i = 0; i < urls.length; i++) {
                final ImageInfo imageinfo = new ImageInfo();
                // The same resolved address serves as both the preview's large image and its
                // thumbnail.
                imageinfo.setBigImageUrl(Urls.getQiNiuImg(urls[i]));
                imageinfo.setThumbnailUrl(Urls.getQiNiuImg(urls[i]));
                final ImageView view = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                if (!UIUtils.isDestroy((Activity) mContext)) {
                    Glide.with(mContext)
                            .load(Urls.getQiNiuImg(urls[i]))
                            .override(ViewGroup.LayoutParams
                                    .MATCH_PARENT,
                                    ViewGroup
                                            .LayoutParams
                                            .WRAP_CONTENT
                            )
                            .into(view);
                }
                // Each image spans the width and has a 10dp gap below it.
                params.setMargins(0, 0, 0, UIUtils.dp2px(10));
                view.setLayoutParams(params);
                mLlPic.addView(view);
                mListPic.add(imageinfo);
                // The loop index is copied into a final local because the anonymous listener can
                // only capture effectively final values; with two images, tapping the second calls
                // setPreview(1).
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        setPreview(finalI);
                    }
                });
            }
        } else if (detail.type.equals("2")) {
            mGsyVideoPlayer.setVisibility(View.VISIBLE);
            mLlPic.setVisibility(View.GONE);
            if (!UIUtils.isDestroy((Activity) mContext)) {
                Glide.with(mContext).load(Urls.getVideoCover(detail.url)).into(imageView);
            }
            mGsyVideoPlayer.setThumbImageView(imageView);
            mGsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            //设置返回按键功能
            mGsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            mGsyVideoPlayer.setEnlargeImageRes(R.drawable.ql_icon_video_full_screen);
            // The player's default full-screen button action is replaced by an explicit call that
            // opens a full-screen window from mContext.
            mGsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mGsyVideoPlayer.startWindowFullscreen(mContext, false, true);
                }
            });
            // Full-screen orientation is not chosen from the video size, the player is kept when
            // audio focus is lost, the switch to full screen is animated, and touch gestures are
            // turned off on the inline view.
            mGsyVideoPlayer.setAutoFullWithSize(false);
            mGsyVideoPlayer.setReleaseWhenLossAudio(false);
            mGsyVideoPlayer.setShowFullAnimation(true);
            mGsyVideoPlayer.setIsTouchWiget(false);
            // The second argument false means the stream is not cached while playing; the post
            // text is passed as the player title even though the title view is hidden above.
            mGsyVideoPlayer.setUp(Urls.getQiNiuVideo(detail.url), false, detail.context);
        } else {
            mLlPic.setVisibility(View.GONE);
            mGsyVideoPlayer.setVisibility(View.GONE);
        }
        // Listeners are rebound on every call, so they act on this detail rather than on an entity
        // from an earlier call.
        setOnclick(detail);
    }

    /**
     * Passes the shared mListPic as the preview list and position as the first item to show; the
     * cast holds because mListPic is an ArrayList, and the list reflects the most recent setDate
     * call.
     */
    private void setPreview(int position) {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) mListPic);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Both toggles choose the request from the entity's current flag and change the flag and
     * button only inside onSuccess, so a failed request leaves the state untouched and shows the
     * response's HTTP status code instead.
     */
    private void setOnclick(final ConteneDetailEntity detail) {
        mTvAttention.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String memberBody = AuthPackage.createAttentionMemberId(detail.memberId);
                if (detail.isFollow.equals("1")) {
                    OkGo.<BaseResponse<String>>post(Urls.getCancelAttentionMember())
                            .upJson(memberBody)
                            .execute(new com.zentelix.baselib.okgo.callback.JsonCallback<BaseResponse<String>>() {
                                @Override public void onSuccess(Response<BaseResponse<String>> response) {
                                    // Writing back to detail makes the next tap take the follow
                                    // branch.
                                    detail.isFollow = "0";
                                    mTvAttention.setSelected(true);
                                    mTvAttention.setText(mContext.getString(R.string.ql_str_attention_member));
                                }

                                @Override public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    ToastUtil.showMessage(response.code());
                                }
                            });
                } else {
                    OkGo.<BaseResponse<String>>post(Urls.getAttentionMember())
                            .upJson(memberBody)
                            .execute(new com.zentelix.baselib.okgo.callback.JsonCallback<BaseResponse<String>>() {
                                @Override public void onSuccess(Response<BaseResponse<String>> response) {
                                    detail.isFollow = "1";
                                    mTvAttention.setSelected(false);
                                    mTvAttention.setText(mContext.getString(R.string.ql_str_already_attention));
                                    // Non-empty data other than "0" is read as points earned and
                                    // shown in a toast; e.g. "5" is parsed to 5 and formatted into
                                    // the message, while non-numeric data would make parseInt
                                    // throw NumberFormatException.
                                    String data = response.body().data;
                                    if (!TextUtils.isEmpty(data) && !data.equals("0")){
                                        ToastUtil.showAutoSign("",String.format(mContext.getResources().getString(R.string.ql_str_sigin_add_integral),Integer
                                                .parseInt(data)));
                                    }
                                }

                                @Override public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    ToastUtil.showMessage(response.code());
                                }
                            });
                }
            }
        });
        // Tapping the avatar opens the member screen by class name through ActivityRouter, passing
        // memberId under MEMBER_ID.
        mRoundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("MEMBER_ID", detail.memberId);
                ActivityRouter.jump(mContext, "com.zentelix.minelib.view.MemberInforActivity", bundle);
            }
        });
        mTvAttentionCricle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Uses the same request-then-update pattern as the follow button, keyed by
                // circleId and isJoinCircle.
                String circleBody = AuthPackage.createJoinCircle(detail.circleId);
                if (detail.isJoinCircle.equals("1")) {
                    OkGo.<BaseResponse<String>>post(Urls.getCancelJoinCircle())
                            .upJson(circleBody)
                            .execute(new com.zentelix.baselib.okgo.callback.JsonCallback<BaseResponse<String>>() {
                                @Override public void onSuccess(Response<BaseResponse<String>> response) {
                                    detail.isJoinCircle = "0";
                                    mTvAttentionCricle.setSelected(true);
                                    mTvAttentionCricle.setText(mContext.getResources().getString(R.string.ql_str_attention_cricle));
                                }

                                @Override public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    ToastUtil.showMessage(response.code());
                                }
                            });
                } else {
                    OkGo.<BaseResponse<String>>post(Urls.getJoinCricle())
                            .upJson(circleBody)
                            .execute(new com.zentelix.baselib.okgo.callback.JsonCallback<BaseResponse<String>>() {
                                @Override public void onSuccess(Response<BaseResponse<String>> response) {
                                    mTvAttentionCricle.setSelected(false);
                                    detail.isJoinCircle = "1";
                                    mTvAttentionCricle.setText(mContext.getResources().getString(R.string.ql_str_already_attention));
                                    // Only joining shows a success toast; leaving updates the
                                    // button without one.
                                    ToastUtil.showMessage(mContext.getResources().getString(R.string.ql_str_attention_success));
                                }

                                @Override public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    ToastUtil.showMessage(response.code());
                                }
                            });
                }
            }
        });
    }
}
