/*
 * Builds the points-screen header from head_point_task and forwards taps on its three active views
 * to an OnClickHeadListener supplied by the host. The point total is read from
 * YueyunClient.getSelfInfor() once in the constructor and is not refreshed by this class; setDate
 * chooses the redeem button's label and setShowLotter toggles the lottery entry.
 */
package com.zentelix.minelib.headHold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.minelib.R;

public class PointTaskHead implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private TextView mTvMinePoint;
    private TextView mTvRedeemGift;
    private String mPageType;
    private TextView mTvTitle;
    private ImageView mIvActivityIn;

    private OnClickHeadListener onClickHeadListener;

    public interface OnClickHeadListener {
        void clickMinePoint();

        void clickRedeemGift();

        void clickActivityLottery();
    }

    public PointTaskHead(Context context) {
        this.mContext = context;
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.head_point_task, null);
            mTvMinePoint = mView.findViewById(R.id.tv_mine_point);
            mTvRedeemGift = mView.findViewById(R.id.tv_redeem_gift);
            mTvTitle = mView.findViewById(R.id.tv_title);
            mIvActivityIn = mView.findViewById(R.id.iv_activity_in);
            mTvMinePoint.setText(String.valueOf(YueyunClient.getSelfInfor().integral));
            mTvRedeemGift.setOnClickListener(this);
            mTvMinePoint.setOnClickListener(this);
            mIvActivityIn.setOnClickListener(this);
        }

    }

    /**
     * pageType 0 labels the button as redeem-gift and any other value as more-points, while a null
     * pageType throws on equals. A tap still calls clickRedeemGift either way, so the listener
     * decides what each label means.
     */
    public void setDate(String pageType) {
        mPageType = pageType;
        if (mPageType.equals("0")) {
            mTvRedeemGift.setText(mContext.getString(R.string.ql_str_redeem_gift));
        }else {
            mTvRedeemGift.setText(mContext.getString(R.string.ql_str_more_point));
        }
    }

    public View getmView() {
        return mView;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden lottery entry takes no space.
     */
    public void setShowLotter(boolean flag){
        mIvActivityIn.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    public void setOnClickHeadListener(OnClickHeadListener onClickHeadListener) {
        this.onClickHeadListener = onClickHeadListener;
    }

    /**
     * Taps before setOnClickHeadListener is called, or after it is given null, are dropped by the
     * null checks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_point) {
            if (onClickHeadListener != null) {
                onClickHeadListener.clickMinePoint();
            }
        } else if (v.getId() == R.id.tv_redeem_gift) {
            if (onClickHeadListener != null) {
                onClickHeadListener.clickRedeemGift();
            }
        } else if (v.getId() == R.id.iv_activity_in) {
            if (onClickHeadListener != null) {
                onClickHeadListener.clickActivityLottery();
            }
        }
    }
}
