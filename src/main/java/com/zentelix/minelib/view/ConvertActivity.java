/*
 * Shows two ConverFragment pages, one created with mode 0 and one with mode 1, in a swipeable
 * pager. The tab titles come from a string array resource and are drawn by
 * SimpleViewpagerIndicator once it is bound to the pager. The fragment list is filled once during
 * onCreate. The inner adapter then reads that list and the title array by the same position, so
 * the array must hold at least as many entries as there are fragments, in the same order.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.minelib.R;

import java.util.ArrayList;
import java.util.List;

public class ConvertActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack;
    private ViewPagerFixed mViewPagerFixed;
    private List<Fragment> mListFragment = new ArrayList<>();
    private SimpleViewpagerIndicator mSimpleViewPage;
    private String[] mConvert;//使用的兑换券　未使用的兑换券
    /**
     * Mode values passed to ConverFragment.newInstance. The order in which they are added sets the
     * page order: mode 0 is the first tab and mode 1 the second.
     */
    private final int  USEING_CONVERT = 0;
    private final int UN_USEING_CONVERT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        initVew();
    }

    private void initVew() {
        // The array order must match the fragment order below, because getPageTitle uses the same
        // index as getItem.
        mConvert = getResources().getStringArray(R.array.useConvert_unUseConvert);
        mTvBack = findView(R.id.tv_mine_back);
        mSimpleViewPage = findView(R.id.simpleviewpage_convert);
        mViewPagerFixed = findView(R.id.viewpagerfix_convert);

        mSimpleViewPage.setExpand(true);
        mSimpleViewPage.setSelectedTabTextSize(18);
        mSimpleViewPage.setTabTextSize(18);
        mSimpleViewPage.setTabTextColor(getResources().getColor(R.color.color_909090));
        mSimpleViewPage.setSelectedTabTextColor(getResources().getColor(R.color.color_333333));

        mListFragment.add(ConverFragment.newInstance(USEING_CONVERT));
        mListFragment.add(ConverFragment.newInstance(UN_USEING_CONVERT));
        mViewPagerFixed.setAdapter(new MyFragmentadapter(getSupportFragmentManager()));
        mSimpleViewPage.setViewPager(mViewPagerFixed);
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_mine_back){
            finish();
        }
    }

    /**
     * A non-static inner class, so that getItem, getCount and getPageTitle can read the activity's
     * mListFragment and mConvert directly.
     */
    class MyFragmentadapter extends FragmentPagerAdapter {

        public MyFragmentadapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {

            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        @Override
        public @Nullable
        CharSequence getPageTitle(int position) {
            // With two fragments, positions 0 and 1 are read here; an array with fewer entries
            // throws ArrayIndexOutOfBoundsException when the second title is requested.
            return mConvert[position];
        }
    }


}
