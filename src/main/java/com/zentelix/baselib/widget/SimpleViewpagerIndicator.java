package com.zentelix.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page title (adapter.getPageTitle), the selected tab in its
 * own colour and size with a line under it; a tap on a tab shows its page.
 */
public class SimpleViewpagerIndicator extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentPosition;
    private boolean mExpand;
    private int mTabTextSize = 16;
    private int mSelectedTabTextSize = 18;
    private int mTabTextColor = 0xFF666666;
    private int mSelectedTabTextColor = 0xFF333333;
    private int mTabPadding = 12;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            updateTabStyles();
            scrollToTab(position);
        }
    };

    public SimpleViewpagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(mSelectedTabTextColor);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageListener);
        mCurrentPosition = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
        setFillViewport(expand);
        rebuildIfReady();
    }

    public void setTabTextSize(int sp) {
        mTabTextSize = sp;
        updateTabStyles();
    }

    public void setSelectedTabTextSize(int sp) {
        mSelectedTabTextSize = sp;
        updateTabStyles();
    }

    public void setTabTextColor(int color) {
        mTabTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTabTextColor(int color) {
        mSelectedTabTextColor = color;
        mIndicatorPaint.setColor(color);
        updateTabStyles();
    }

    public void setTabPadding(int dp) {
        mTabPadding = dp;
        rebuildIfReady();
    }

    private void rebuildIfReady() {
        if (mViewPager != null) {
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = dp(mTabPadding);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = mExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentPosition;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mSelectedTabTextColor : mTabTextColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectedTabTextSize : mTabTextSize);
        }
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null || isInEditMode()) {
            return;
        }
        int lineWidth = dp(16);
        int lineHeight = dp(3);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - dp(2);
        canvas.drawRect(center - lineWidth / 2f, bottom - lineHeight, center + lineWidth / 2f, bottom, mIndicatorPaint);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
