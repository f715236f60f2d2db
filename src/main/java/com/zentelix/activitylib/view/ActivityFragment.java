/*
 * Hosts a tabbed pager of activity lists. On its first visible initData it reads the tab titles,
 * adds an ActivityChildFragment for the NEWS type, and connects a FragmentPagerAdapter and the tab
 * indicator to the pager. The view and this setup are built once and then reused.
 */
package com.zentelix.activitylib.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentelix.activitylib.R;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment {
    private String TAG = ActivityFragment.class.getSimpleName();
    private View view;
    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;
    private SimpleViewpagerIndicator mSimpleViewpagerIndicator;
    private ViewPagerFixed mViewPagerFixed;
    private String[] title;
    private List<Fragment> fragmentList = new ArrayList<>();
    private ActivityViewPageAdapter activityViewPageAdapter;
    /**
     * These are type codes that are passed to ActivityChildFragment.newInstance.
     */
    private int NEWS = 1;
    private int HOTS = 2;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_activity,container,false);
            mSimpleViewpagerIndicator = view.findViewById(R.id.sv_indication_activity);
            mViewPagerFixed = view.findViewById(R.id.viewpagefix_activity);
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        if(isVisible && isFragmentCreate && isInitCache == false) {
            title = getResources().getStringArray(R.array.activity_title_list);
            fragmentList.add(ActivityChildFragment.newInstance(NEWS));
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            activityViewPageAdapter = new ActivityViewPageAdapter(getChildFragmentManager());
            mViewPagerFixed.setAdapter(activityViewPageAdapter);
            // setViewPager is called after setAdapter, so the pager already has its pages when the
            // indicator is attached.
            mSimpleViewpagerIndicator.setSelectedTabTextSize(21);
            mSimpleViewpagerIndicator.setViewPager(mViewPagerFixed);
            isInitCache = true;
        }
    }

    /**
     * Serves pages from fragmentList. The page count follows that list and not the title array, so
     * title must hold at least as many entries as fragmentList, which here has one.
     */
    class ActivityViewPageAdapter extends FragmentPagerAdapter {
        public ActivityViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
