/*
 * Hosts a swipeable pager of two child screens, a recommendation screen and an activity list, with
 * a tab indicator whose labels come from a string array resource. The view is inflated once and
 * reused. The pager, its adapter and the indicator are wired on the first initData call that finds
 * the fragment visible with its view built. The inner adapter serves pages straight from the outer
 * fragment's list and title array, so both are filled before the adapter is attached.
 */
package com.zentelix.homelib.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.homelib.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private ViewPagerFixed mVpHomeContent;
    private SimpleViewpagerIndicator mSimpleViewpagerIndicator;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Context kept from onAttach, used later to look up the selected tab color.
     */
    private Context mContext;
    private String[] title;
    private View view;
    private MyViewPageAdapter myViewPageAdapter;
    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookup run only once; later calls return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            mSimpleViewpagerIndicator = view.findViewById(R.id.sv_indication);
            mVpHomeContent = view.findViewById(R.id.vp_home_content);
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        // Setup runs once. Without the isInitCache check, a second visible call would add the two
        // fragments again and duplicate the pages.
        if (isVisible && isFragmentCreate && !isInitCache) {
            title = getResources().getStringArray(R.array.home_title_list);
            fragmentList.add(new RecommendFragment());
            fragmentList.add(ActivityChildFragment.newInstance(1));
            // Uses the child fragment manager because the pages are nested inside this fragment.
            myViewPageAdapter = new MyViewPageAdapter(getChildFragmentManager());
            mVpHomeContent.setAdapter(myViewPageAdapter);
            mSimpleViewpagerIndicator.setExpand(true);
            mSimpleViewpagerIndicator.setSelectedTabTextColor(ContextCompat.getColor(mContext, R.color.color_FFA42E));
            mSimpleViewpagerIndicator.setViewPager(mVpHomeContent);
            isInitCache = true;
        }
    }

    class MyViewPageAdapter extends FragmentPagerAdapter {

        public MyViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // title is indexed by the same position as fragmentList, so the string array needs at
            // least as many entries as there are pages.
            return title[position];
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
