/*
 * Shows a five-page swipeable guide with a row of dot indicators, then leads to the login screen.
 * onCreate records in preferences that the guide has been seen, looks up its views and calls
 * initDate. initDate inflates the pages into mView, which both the adapter and the dot row read,
 * so the page count and dot count always match. Each page change rebuilds the dot row so that only
 * the current page's dot uses the highlighted drawable, and tapping tv_test opens LoginActivity
 * and closes this screen.
 */
package com.zentelix.qiaoleyizu.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.utils.SPUtils;
import com.zentelix.qiaoleyizu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 引导页
 */
public class GuildActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The single source of pages: each page is inflated once and the same View instance is handed
     * back to the ViewPager every time it is shown.
     */
    private List<View> mView = new ArrayList<>();
    private ViewPager mViewPager;
    private TextView mTvTest;
    private LinearLayout mLlIndication;
    //创建点背景
    private TextView mTextPoint;
    /**
     * Scratch fields that are overwritten for every dot built; they only ever hold the last dot
     * and its params.
     */
    private LinearLayout.LayoutParams lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild);
        //引导页只显示一次
        SPUtils.put("SHOW_GUIDE_PAGE", false);
        // The flag is saved before any page is swiped, so leaving the guide early still counts as
        // having shown it.
        mViewPager = findView(R.id.view_guild);
        mTvTest = findView(R.id.tv_test);
        mLlIndication = findView(R.id.ll_indication);

        // Must run after the three findView calls, because it uses mViewPager, mTvTest and
        // mLlIndication.
        initDate();
    }

    private void initDate() {
        //引导页页面
        mView.add(View.inflate(this, R.layout.activity_guild_one, null));
        mView.add(View.inflate(this, R.layout.activity_guild_two, null));
        mView.add(View.inflate(this, R.layout.activity_guild_three, null));
        mView.add(View.inflate(this, R.layout.activity_guild_four, null));
        // The add order is the swipe order, and dot index i belongs to page i.
        mView.add(View.inflate(this, R.layout.activity_guild_five, null));

        //适配器
        mViewPager.setAdapter(new GuildPageAdapter());
        //初始化引导页标识
        initIndication();
        //将第一个点设置为高亮
        changeIndication(0);
        //设置点击事件
        mTvTest.setOnClickListener(this);
        // Only onPageSelected does work; it keeps the highlighted dot in step with the visible
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the third page gives position 2, so the dot at index 2 is the one
                // replaced with the highlighted one.
                changeIndication(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class GuildPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mView.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page View itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        //初始化界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ViewPager keeps only nearby pages attached, and destroyItem detaches the others.
            // Without that, re-adding a reused View that still had a parent would make addView
            // throw.
            View view = mView.get(position);
            container.addView(view);
            return view;
        }

        //销毁界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the instance stored at this position, which is the same object
            // instantiateItem added.
            container.removeView(mView.get(position));
        }
    }

    /**
     * @Describe 初始化点
     */
    public void initIndication() {
        //如果Viewpager中没有内容则长度为0，直接返回
        if (mView.size() == 0) {
            return;
        }
        //根据页面数量添加点
        for (int i = 0; i < mView.size(); i++) {
            // Every dot starts with the unhighlighted drawable; changeIndication swaps in the
            // highlighted one afterwards.
            mTextPoint = new TextView(this);
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // TextView height and width are set in pixels, so the dots are 12 px squares with 10
            // px margins and do not scale with screen density.
            mTextPoint.setHeight(12);
            mTextPoint.setWidth(12);

            mTextPoint.setBackground(getResources().getDrawable(R.drawable.drawable_unindication));
            lp.setMargins(10, 10, 10, 10);
            mTextPoint.setLayoutParams(lp);
            mLlIndication.addView(mTextPoint);
        }
    }

    /**
     * @Describe 动态的改变点背景
     */
    public void changeIndication(int number) {
        //删除所有点
        mLlIndication.removeAllViews();
        // Rebuilds all dots as unhighlighted and then replaces one. For example, with five pages
        // and number 1, the child at index 1 is removed and a highlighted dot is inserted at index
        // 1, so the order is kept. number must be a valid index into the freshly built row.
        initIndication();
        //删除引导页对应位置的textView
        mLlIndication.removeViewAt(number);
        //新建对应位置的点
        mTextPoint = new TextView(this);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextPoint.setHeight(12);
        mTextPoint.setWidth(12);
        mTextPoint.setBackground(getResources().getDrawable(R.drawable.drawable_indicationed));
        lp.setMargins(10, 10, 10, 10);
        mTextPoint.setLayoutParams(lp);
        //把textview添加在引导页索引的位置
        mLlIndication.addView(mTextPoint,number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_test:
                // finish() drops the guide from the back stack, so Back on the login screen does
                // not return here.
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
                break;
        }
    }
}
