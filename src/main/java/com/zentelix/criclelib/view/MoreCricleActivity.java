/*
 * Hosts a one-page ViewPagerFixed showing the full circle grid from CricleFragmentChild, with a
 * back text that closes the screen. When the user picks a circle, the child fragment sets the
 * result and closes this activity.
 */
package com.zentelix.criclelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.criclelib.R;

/**
 * 全部圈子界面
 */
public class MoreCricleActivity extends BaseActivity implements View.OnClickListener{

    private ViewPagerFixed mViewPage;
    private TextView mTvback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_cricle);
        mViewPage = findView(R.id.viewpager_layout);
        mTvback = findView(R.id.tv_mine_back);

        mTvback.setOnClickListener(this);
        // The adapter is tied to the activity's fragment manager, which keeps the page across
        // rebuilds.
        mViewPage.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_mine_back) {
            finish();
        }
    }

    /**
     * ViewPager适配器
     */
     class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // A fresh grid of all circles; the fragment manager calls this only when it has no
            // page at this position yet.
            return CricleFragmentChild.newInstance(0, false);
        }
        @Override
        public int getCount() {
            // Exactly one page, so the pager never swipes to another tab.
            return 1;
        }
    }
}
