// Stand-in for XBanner 1.x (com.stx.xhb.xbanner.XBanner): a paging banner (ViewPager) with one
// ImageView per entry, filled through the XBannerAdapter given to loadImage; a tap on a page is
// reported to the OnItemClickListener. Pages are turned by swiping (no automatic play).
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

    private final ViewPager mViewPager;
    private final List<Object> mData = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerPagerAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * true shows the edges of the neighbouring pages beside the current one.
     */
    public void setIsClipChildrenMode(boolean isClipChildrenMode) {
        int margin = isClipChildrenMode ? (int) (30 * getResources().getDisplayMetrics().density) : 0;
        mViewPager.setPadding(margin, 0, margin, 0);
        mViewPager.setClipToPadding(!isClipChildrenMode);
        mViewPager.setPageMargin(margin / 3);
    }

    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        mData.clear();
        mData.addAll(models);
        refresh();
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void refresh() {
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Each entry is counted once, so paging stops at the first and last pages, where the
            // library by default loops past the last page back to the first.
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are made again with the new data or loader
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every tap is reported, where the library ignores a second tap that comes too soon
            // after the first.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, mData.get(position), page, position);
                    }
                }
            });
            container.addView(page);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mData.get(position), page, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
