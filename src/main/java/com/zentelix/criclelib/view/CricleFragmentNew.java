/*
 * Hosts two tabbed child lists of circles, created with indices 0 and 1, in a ViewPagerFixed
 * driven by a SimpleViewpagerIndicator. initView inflates and caches the root view once. initData
 * builds the children and the adapter once, guarded by isFragmentCreate and isInitCache, so
 * repeated lifecycle calls reuse the same pages. The SHOW_BAR argument set by newInstance is
 * passed on to both children.
 */
package com.zentelix.criclelib.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.criclelib.R;

import java.util.ArrayList;
import java.util.List;

//圈子二级分类
public class CricleFragmentNew extends BaseFragment {

  private View mView;
  private String TAG = CricleFragmentNew.class.getSimpleName();
  private SimpleViewpagerIndicator mSimpleViewPage;
  private ViewPagerFixed mViewPageFix;
  private boolean isFragmentCreate = false;
  private boolean isInitCache = false;  //是否初始化缓存
  private boolean showBar;

  private List<Fragment> fragmentList = new ArrayList<>();
  /**
   * Titles line up by index with fragmentList; a third page would need a third title here.
   */
  private String[] circleChildTitle = new String[]{"全部", "关注"};

  public static CricleFragmentNew newInstance(boolean showBar) {
    Bundle args = new Bundle();
    args.putBoolean("SHOW_BAR", showBar);
    CricleFragmentNew fragment = new CricleFragmentNew();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Later calls return the cached view instead of inflating again.
    if (mView == null) {
      Log.d("TAG", "initView");
      mView = inflater.inflate(R.layout.fragment_cricle_new, container, false);
      mSimpleViewPage = mView.findViewById(R.id.simpleview_all_cricle);
      mViewPageFix = mView.findViewById(R.id.fixviewpage_all_cricle);
      isFragmentCreate = true;
    }
    return mView;
  }

  @Override
  protected void initData() {
    Log.d("TAG", String.valueOf(isInitCache));
    // There is nothing to bind until initView has inflated the pager.
    if (!isFragmentCreate)
      return;
    if (!isInitCache) {
      // Defaults to true when the argument is missing.
      showBar = getArguments().getBoolean("SHOW_BAR", true);
      fragmentList.add(CricleFragmentChild.newInstance(0, showBar));
      fragmentList.add(CricleFragmentChild.newInstance(1, showBar));

      // The child fragment manager ties the pages to this fragment rather than to the activity.
      mViewPageFix.setAdapter(new CricleFragmentViewPage(getChildFragmentManager()));
      mSimpleViewPage.setViewPager(mViewPageFix);
      isInitCache = true;
    }
  }

  private class CricleFragmentViewPage extends FragmentPagerAdapter {

    public CricleFragmentViewPage(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Pages come from the prebuilt list, so the adapter never creates fragments itself.
      return fragmentList.get(position);
    }

    @Override
    public int getCount() {
      return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      return circleChildTitle[position];
    }
  }
}
