/*
 * Hosts a two-tab pager that switches between the signed-in user's fans list and following list,
 * each one a FansAndAttentionFragment. The tabs take their titles from the fans_and_attention
 * string array by position, and the FANS_ATTENTION_TYPE intent extra picks the page shown first.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.minelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 *  粉丝列表和关注列表
 */
public class FansAttentionActivity extends BaseActivity implements View.OnClickListener {

  private TextView mTvBack;
  private ViewPagerFixed mViewPagerFixed ;
  private SimpleViewpagerIndicator mSimpleViewPage ;
  private String[] mFfansType ;
  private List< Fragment> mListFragment = new ArrayList<>() ;
  /**
   * Page index and fragment type agree: page 0 holds the fans list and page 1 the attention list.
   */
  private final int FANS_TYPE = 0 ;
  private final int ATTENTION_TYPE = 1 ;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_fans_attention);

    initView() ;
    initDate() ;
  }

  private void initView() {
    // Titles are read by page position, so the array needs an entry for each of the two pages.
    mFfansType = getResources().getStringArray(R.array.fans_and_attention) ;
    mTvBack = findView(R.id.tv_mine_back);
    mSimpleViewPage = findView(R.id.simpleviewpage_fans) ;
    mViewPagerFixed = findView(R.id.viewpager_fans) ;

    /* 属性设置与赋值 */
    mSimpleViewPage.setExpand(true);  // 是否等分布局
    mSimpleViewPage.setSelectedTabTextSize(18);  // 选中标签文本大小
    mSimpleViewPage.setTabTextSize(18);    // 标签文本大小
    mSimpleViewPage.setTabTextColor(getResources().getColor(R.color.color_909090));    // 标签文本颜色
    mSimpleViewPage.setSelectedTabTextColor(getResources().getColor(R.color.color_333333));

    mListFragment.add(FansAndAttentionFragment.newInstance(FANS_TYPE));
    mListFragment.add(FansAndAttentionFragment.newInstance(ATTENTION_TYPE));

    // Both fragments are added before the adapter is set, so the pager has both pages from the
    // start.
    mViewPagerFixed.setAdapter(new MyFragmentadapter(getSupportFragmentManager()));
    mSimpleViewPage.setViewPager(mViewPagerFixed);

    mTvBack.setOnClickListener(this);
  }

  private void initDate() {
    // Opens on page 0 (fans) when no extra is given; a value of 1 opens the attention list.
    int index = getIntent().getIntExtra("FANS_ATTENTION_TYPE",0);
    mViewPagerFixed.setCurrentItem(index);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_mine_back) {
      finish();
    }
  }

  /**
   * Serves the two prebuilt fragments and their titles straight from the activity's fields.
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
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      return mFfansType[position] ;
    }
  }
}
