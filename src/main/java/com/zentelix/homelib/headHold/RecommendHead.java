/*
 * Builds the header of a recommendation list: a banner carousel plus a text view whose visibility
 * the host switches. setBannerDate gives the list of entries to the banner and loads each page's
 * image. It routes a tap either to an in-app web page or, through an EventBus event, to a circle
 * by id. getmView exposes the inflated root for the host to attach.
 */
package com.zentelix.homelib.headHold;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.homelib.R;
import com.zentelix.homelib.entity.RecommentNewEntity;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendHead {
    private Context mContext;
    private View mView;
    private XBanner mXBanner;
    private TextView mTvChangeContent;

    /**
     * Inflates the layout without a parent and stores the context that Glide and ActivityRouter
     * use later; mContext is set only inside this block.
     */
    public RecommendHead(Context context) {
        if (null == mView) {
            mView = LayoutInflater.from(context).inflate(R.layout.head_recommend, null);
            mXBanner = mView.findViewById(R.id.xbanner_recommend_head);
            mTvChangeContent = mView.findViewById(R.id.tv_choice_comment);
            mXBanner.setIsClipChildrenMode(true);
            mContext = context;
        }
    }

    public View getmView() {
        return mView;
    }

    /**
     * The image loader and the click listener both index into banners by position, so this list
     * must match the banner's data for as long as it is shown. Calling this again replaces the
     * data and both callbacks.
     */
    public void setBannerDate(final List<RecommentNewEntity> banners) {
        mXBanner.setBannerData(banners);
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Images are fetched from a fixed host prefix joined with picUrl, looked up by
                // position in banners rather than taken from model.
                Glide.with(mContext).load("http://img.example/" + banners.get(position).picUrl).into(((ImageView) view));
            }
        });

        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                RecommentNewEntity recommentNewEntity = banners.get(position);
                // A null entry ignores the tap.
                if (recommentNewEntity == null) return;
                // isJumpNative must be non-null; "0" opens url in a web screen with share data
                // unless url is empty or "#", "1" posts JUMP_CRICLE_TO_ID with the circle id on
                // the default EventBus, and any other value only logs.
                if (recommentNewEntity.isJumpNative.equals("0")) {
                    if (TextUtils.isEmpty(recommentNewEntity.url) || recommentNewEntity.url.equals("#")) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", recommentNewEntity.url);
                    bundle.putString("ACTIVITY_TITLE", recommentNewEntity.name);
                    bundle.putBoolean("SHOW_SHARE", true);
                    bundle.putString("PIC_URL", recommentNewEntity.picUrl);
                    bundle.putString("SHARE_URL", recommentNewEntity.shareUrl);
                    bundle.putString("SHARE_DES", recommentNewEntity.shareDescription);
                    ActivityRouter.jump(mContext, "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
                }else if (recommentNewEntity.isJumpNative.equals("1")){
                    EventBus.getDefault().post(new CommEventBus<>("JUMP_CRICLE_TO_ID", recommentNewEntity.getCircleId
                            ()));
                }
                // Logged after either branch, but skipped when one of the early returns above
                // fires.
                YLog.d("HOMELIB","RecommentNewEntity:"+banners.get(position).toString());

            }
        });
    }

    /**
     * Only visibility changes here; the text and click handling of this view are not set anywhere
     * in this class.
     */
    public void setGoneTvChangeContent() {
        mTvChangeContent.setVisibility(View.GONE);
    }

    public void setVisibiliTvChangeContent() {
        mTvChangeContent.setVisibility(View.VISIBLE);
    }
}
