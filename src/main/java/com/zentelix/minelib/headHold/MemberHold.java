/*
 * Builds a header for another member's profile from the head_member_infor layout and binds it to a
 * User. The constructor inflates the layout and caches its views, getmView hands the root to the
 * caller, and setHeadDate fills avatar, name, city, counts, sex and follow state and installs two
 * click handlers. The avatar opens ImagePreviewActivity; the follow button posts a follow or
 * unfollow request and, on success, updates that same User object, the button and the fan count,
 * so the User is state shared across taps.
 */
package com.zentelix.minelib.headHold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;
import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.Collections;

public class MemberHold {

    private Context mContext;
    private View mView;
    private RoundedImageView mRoundedImageView;
    private TextView mTvUserName;
    private TextView mTvLoaction;
    private TextView mTvPriseNum;
    private TextView mTvFansNum;
    private TextView mTvAttentionNum;
    private TextView mTvAttentionMember;
    private ImageView mIvSex;
    private TextView mTvLoadEmpty;
    private ImageView mIvLoadEmpty;
    private ImageView mIvV;

    /**
     * context must be an Activity, because setHeadDate casts it to one before loading the avatar;
     * the view is inflated with no parent, so the caller that attaches it supplies its layout
     * params.
     */
    public MemberHold(Context context) {
        if (mView == null) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.head_member_infor, null);
            mRoundedImageView = mView.findViewById(R.id.round_view);
            mTvUserName = mView.findViewById(R.id.tv_self);
            mTvLoaction = mView.findViewById(R.id.tv_location);
            mTvPriseNum = mView.findViewById(R.id.tv_prise_num);
            mTvFansNum = mView.findViewById(R.id.tv_fans_num);
            mTvAttentionNum = mView.findViewById(R.id.tv_attention_num);
            mTvAttentionMember = mView.findViewById(R.id.tv_attention_member);
            mIvSex = mView.findViewById(R.id.iv_sex);
            mTvLoadEmpty = mView.findViewById(R.id.tv_no_content);
            mIvLoadEmpty = mView.findViewById(R.id.iv_load_empty);
            mIvV = mView.findViewById(R.id.iv_v);
        }
    }

    public View getmView() {
        return mView;
    }


    public void setGoneLoadEmpty() {
        mTvLoadEmpty.setVisibility(View.GONE);
        mIvLoadEmpty.setVisibility(View.GONE);
    }

    public void setVisibleLoaEmpty() {
        mTvLoadEmpty.setVisibility(View.VISIBLE);
        mIvLoadEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * user, its memberType and its isFollow must be non-null, since equals is called on them
     * directly. Calling this again rebinds every view and replaces both click listeners, and the
     * new listeners capture the new user.
     */
    public void setHeadDate(User user) {
        // Skips only the image load when UIUtils.isDestroy returns true, since Glide.with on a
        // destroyed Activity throws; the rest of the binding still runs.
        if (!UIUtils.isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(Urls.getQiNiuImg(user.headUrl)).error(R.drawable.ql_icon_user).into(mRoundedImageView);
        }
        mIvV.setVisibility(user.memberType.equals("1") ? View.VISIBLE : View.GONE);
        mTvUserName.setText(user.nickname);
        mTvLoaction.setText(user.city);
        mTvLoaction.setVisibility(TextUtils.isEmpty(user.city)?View.GONE:View.VISIBLE);
        mTvPriseNum.setText(String.valueOf(user.praiseNum));
        mTvFansNum.setText(String.valueOf(user.fansNum));
        mTvAttentionNum.setText(String.valueOf(user.followNum));
        // Selected marks the not-yet-following look: isFollow 1 gives unselected with the
        // already-followed text, and any other value gives selected with the follow text. Both
        // follow callbacks keep this pairing.
        mTvAttentionMember.setSelected(!user.isFollow.equals("1"));
        mTvAttentionMember.setText(user.isFollow.equals("1") ? mContext.getString(R.string.ql_str_already_attention) : mContext.getString(R.string.ql_str_attention_member));
        // The button is hidden when the profile id equals YueyunClient.getSelfId(), so one's own
        // profile shows no follow button.
        mTvAttentionMember.setVisibility(YueyunClient.getSelfId() == user.id ? View.GONE : View.VISIBLE);
        mIvSex.setImageResource(String.valueOf(user.sex).equals("2") ? R.drawable.ql_icon_girl : R.drawable.ql_icon_boy);
        mRoundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(Urls.getQiNiuImg(user.headUrl));
                imageInfo.setBigImageUrl(Urls.getQiNiuImg(user.headUrl));
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // singletonList is Serializable, as putSerializable requires, and the preview
                // starts at index 0, the only image.
                bundle.putSerializable("IMAGE_INFO", (Serializable) Collections.singletonList(imageInfo));
                bundle.putInt("CURRENT_ITEM", 0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        //关注或取消关注好友
        mTvAttentionMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String attentionMember = AuthPackage.createAttentionMemberId(user.id);
                // isFollow is read at tap time, not at bind time, so after a successful call the
                // next tap takes the opposite branch.
                if (user.isFollow.equals("1")) {
                    OkGo.<BaseResponse<String>>post(Urls.getCancelAttentionMember())
                            .upJson(attentionMember)
                            .execute(new JsonCallback<BaseResponse<String>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<String>> response) {
                                    user.isFollow = "0";
                                    mTvAttentionMember.setSelected(true);
                                    // The field is decremented with no floor, but the text is
                                    // clamped, so a fansNum of 0 becomes -1 in the field and still
                                    // shows 0.
                                    user.fansNum = user.fansNum - 1;
                                    mTvFansNum.setText(String.valueOf(Math.max(user.fansNum, 0)));
                                    mTvAttentionMember.setText(mContext.getString(R.string.ql_str_attention_member));
                                }

                                @Override
                                public void onError(Response<BaseResponse<String>> response) {
                                    // On failure the User and the views stay as they were, so the
                                    // button still matches the unchanged isFollow and can be
                                    // tapped again; the response code is shown as a toast.
                                    super.onError(response);
                                    ToastUtil.showMessage(response.code());
                                }
                            });
                } else {
                    OkGo.<BaseResponse<String>>post(Urls.getAttentionMember())
                            .upJson(attentionMember)
                            .execute(new JsonCallback<BaseResponse<String>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<String>> response) {
                                    // Follow success mirrors the unfollow path, except that the
                                    // fan count rises by one with no clamp.
                                    user.isFollow = "1";
                                    mTvAttentionMember.setSelected(false);
                                    mTvAttentionMember.setText(mContext.getString(R.string.ql_str_already_attention));
                                    user.fansNum = user.fansNum + 1;
                                    mTvFansNum.setText(String.valueOf(user.fansNum));
                                    // When data is non-empty and not 0, it must parse as an int,
                                    // and that number is formatted into the points toast, so data
                                    // 5 puts 5 into the message; non-numeric text makes parseInt
                                    // throw NumberFormatException.
                                    String data = response.body().data;
                                    if (!TextUtils.isEmpty(data) && !data.equals("0")) {
                                        ToastUtil.showAutoSign("", String.format(mContext.getResources().getString(R.string.ql_str_sigin_add_integral), Integer.parseInt(data)));
                                    }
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
}
