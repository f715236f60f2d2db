/*
 * Builds the current user's own profile header from head_mine_new, binds it to a User, and routes
 * taps on its entries to other screens. The constructor inflates the layout, caches the views and
 * registers this object as the click listener for every tappable view, and onClick then picks a
 * destination by view id. setDate binds the counts and the badge and then calls setUserDate, which
 * binds avatar, name, points and sex and can also be called alone when only those change.
 */
package com.zentelix.minelib.headHold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;
import com.zentelix.minelib.view.EditInforActivity;
import com.zentelix.minelib.view.FansAttentionActivity;
import com.zentelix.minelib.view.MineActionActivity;
import com.zentelix.minelib.view.MineConvertActivity;
import com.zentelix.minelib.view.MinePriseActivity;
import com.zentelix.minelib.view.PointTaskActiivty;

public class MineHeadNew implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private RoundedImageView mRoundedViewHead;
    private TextView mTvGetPriseNum;
    private TextView mTvGetFansNum;
    private TextView mTvGetAttentionNum;
    private TextView mTvName;
    private TextView mTvMinePublish;
    private TextView mTvEditInfor;
    private ImageView mIvSex;
    private TextView mTvPointNum;
    private TextView mTvGroup;
    private ImageView mIvMineConvert;
    private ImageView mIvPointConvert;
    private Group mGroupPrise;
    private Group mGroupFans;
    private Group mGroupAttention;
    private ImageView mIvV;

    /**
     * context must be an Activity, both for the cast in setUserDate and because each tap starts an
     * activity from it without FLAG_ACTIVITY_NEW_TASK.
     */
    public MineHeadNew(Context context) {
        if (mView == null) {
            mContext = context;
            mView = LayoutInflater.from(mContext).inflate(R.layout.head_mine_new, null);
            mRoundedViewHead = mView.findViewById(R.id.roundview_head);
            mTvGetPriseNum = mView.findViewById(R.id.tv_getPrise_num);
            mTvGetFansNum = mView.findViewById(R.id.tv_getFans_num);
            mTvGetAttentionNum = mView.findViewById(R.id.tv_getAttention_num);
            mTvName = mView.findViewById(R.id.tv_name);
            mTvMinePublish = mView.findViewById(R.id.tv_look_publish);
            mTvEditInfor = mView.findViewById(R.id.tv_edit_info);
            mIvSex = mView.findViewById(R.id.iv_sex);
            mTvPointNum = mView.findViewById(R.id.tv_point_num);
            mTvGroup = mView.findViewById(R.id.tv_group);
            mIvMineConvert = mView.findViewById(R.id.iv_mine_convert);
            mIvPointConvert = mView.findViewById(R.id.iv_point_convert);
            mGroupPrise = mView.findViewById(R.id.group_prise);
            mGroupFans = mView.findViewById(R.id.group_fans);
            mGroupAttention = mView.findViewById(R.id.group_attention);
            mIvV = mView.findViewById(R.id.iv_v);

            mTvGroup.setOnClickListener(this);
            mTvEditInfor.setOnClickListener(this);
            mTvMinePublish.setOnClickListener(this);
            mIvMineConvert.setOnClickListener(this);
            mIvPointConvert.setOnClickListener(this);
            mGroupPrise.setOnClickListener(this);
            mGroupFans.setOnClickListener(this);
            mGroupAttention.setOnClickListener(this);
            // a Group is laid out at 0x0: a tap on any view it references does the Group's click
            for (Group group : new Group[]{mGroupPrise, mGroupFans, mGroupAttention}) {
                for (int referenced : group.getReferencedIds()) {
                    // The lambda passes the Group rather than the tapped view, so onClick sees
                    // group_prise, group_fans or group_attention as the id and needs no branch for
                    // each referenced child.
                    mView.findViewById(referenced).setOnClickListener(v -> onClick(group));
                }
            }
        }
    }

    /**
     * Returns the root inflated once in the constructor for the caller to attach; setDate only
     * writes views, so it works before or after attaching.
     */
    public View getmView() {
        return mView;
    }

    public void setDate(User user) {
        // user must be non-null with a non-null memberType. The points text is written here and
        // again in setUserDate with the same value.
        mTvGetPriseNum.setText(String.valueOf(user.praiseNum));
        mTvGetAttentionNum.setText(String.valueOf(user.followNum));
        mTvGetFansNum.setText(String.valueOf(user.fansNum));
        mTvPointNum.setText(String.valueOf(user.integral));
        mIvV.setVisibility(user.memberType.equals("1")?View.VISIBLE:View.GONE);
        setUserDate(user);
    }

    public void setUserDate(User user) {
        // The same destroyed-Activity guard applies as in MemberHold, and the text and icon
        // updates below run regardless.
        if (!UIUtils.isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(Urls.getQiNiuImg(user.headUrl)).error(R.drawable.ql_icon_user).into(mRoundedViewHead);
        }
        mTvName.setText(user.nickname);
        mTvPointNum.setText(String.valueOf(user.integral));
        // Only a sex value whose text is 2 shows the girl icon; every other value shows the boy
        // icon.
        mIvSex.setImageResource(String.valueOf(user.sex).equals("2") ? R.drawable.ql_icon_girl : R.drawable.ql_icon_boy);
    }

    /**
     * tv_group and iv_point_convert both open PointTaskActiivty and differ only in the
     * POINT_CURRENTITEM extra, 0 for tv_group and 1 for iv_point_convert. Fans and attention both
     * open FansAttentionActivity, and only the attention entry adds FANS_ATTENTION_TYPE 1. An id
     * that matches no branch is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_group) {
            mContext.startActivity(new Intent(mContext, PointTaskActiivty.class).putExtra("POINT_CURRENTITEM",0));
        } else if (id == R.id.tv_edit_info) {
            mContext.startActivity(new Intent(mContext, EditInforActivity.class));
        } else if (id == R.id.tv_look_publish) {
            mContext.startActivity(new Intent(mContext, MineActionActivity.class));
        } else if (id == R.id.iv_mine_convert) {
            mContext.startActivity(new Intent(mContext, MineConvertActivity.class));
        } else if (id == R.id.iv_point_convert) {
            mContext.startActivity(new Intent(mContext,PointTaskActiivty.class).putExtra("POINT_CURRENTITEM",1));
        } else if (id == R.id.group_fans) {
            mContext.startActivity(new Intent(mContext, FansAttentionActivity.class));
        } else if (id == R.id.group_prise) {
            mContext.startActivity(new Intent(mContext, MinePriseActivity.class));
        } else if (id == R.id.group_attention) {
            mContext.startActivity(new Intent(mContext,FansAttentionActivity.class).putExtra("FANS_ATTENTION_TYPE",1));
        }
    }
}
