/*
 * Shows a horizontal strip of circle headers above a ViewPagerFixed holding one
 * CriclDetailFragment per circle, and keeps the two in step. The circle list comes from the
 * presenter through handleCrcleList, which rebuilds listCricle and fragmentList in matching order.
 * A tap on a header selects the page at the same index. A page change scrolls and highlights the
 * matching header. A sticky target circle id can arrive over EventBus; the next time the list is
 * built, the pager opens on that circle.
 */
package com.zentelix.criclelib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.adapter.CricleHeadAdapter;
import com.zentelix.criclelib.contract.CricleContract;
import com.zentelix.criclelib.entity.CricleContentEntity;
import com.zentelix.criclelib.persenter.CriclePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子
 */
public class CricleFragment extends BaseFragment
        implements CricleContract.View
        , SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemClickListener {
    private View mView;

    /**
     * Horizontal header strip; index i here matches page i of the pager.
     */
    private RecyclerView mRvCricleNew;
    /**
     * Filled only in handleCrcleList, in the same order as fragmentList, so one index addresses
     * both the header and its page.
     */
    private List<CricleContentEntity> listCricle = new ArrayList<>();
    private CricleContract.Presenter mPresenter;
    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;
    private LinearLayoutManager mLayoutManager;

    /**
     * 圈子
     */
    private CricleHeadAdapter mCricleHeadAdapter;
    /**
     * 跳转进来带的圈子id
     */
    private int mEventCricleId;
    /**
     * 其余圈子fragment集合
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerFixed mViewPagerFixed;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            new CriclePresenter(this);
            // Registration happens inside the once-only block and is undone in onDestroy, so the
            // fragment is subscribed once per instance.
            EventBus.getDefault().register(this);
            mView = inflater.inflate(R.layout.fragment_cricle, container, false);
            mRvCricleNew = mView.findViewById(R.id.recyclerview_cricle_new);
            mViewPagerFixed = mView.findViewById(R.id.viewPager_cricle_new);

            mLayoutManager = new LinearLayoutManager(getContext());
            // Headers run side by side, so selecting a page must scroll this list to keep its
            // header in view.
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvCricleNew.setLayoutManager(mLayoutManager);

            mCricleHeadAdapter = new CricleHeadAdapter(listCricle);
            mRvCricleNew.setAdapter(mCricleHeadAdapter);
            mCricleHeadAdapter.setOnItemClickListener(this);

            isFragmentCreate = true;
        }
        return mView;
    }


    @Override
    protected void initData() {
        // Requests the circle list once, and only after the view exists, since handleCrcleList
        // needs the pager and the header adapter.
        if (!(isFragmentCreate)) return;
        if (!isInitCache) {
            mPresenter.reqCriclList();
            isInitCache = true;
        }
    }

    /**
     * Delivered on the main thread because the handler touches the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToCricle(CommEventBus<Integer> eventBus) {
        String key = eventBus.getKey();
        if (key.equals("JUMP_CRICLE_TO_ID")) {
//            跳转进来带的圈子id
            mEventCricleId = eventBus.getContent();
            // With no list loaded yet, the list is requested and handleCrcleList will select the
            // stored id when it arrives.
            if (listCricle == null || listCricle.size() == 0) {
                mPresenter.reqCriclList();
            } else {
                for (int i = 0; i < listCricle.size(); i++) {
                    if (mEventCricleId == listCricle.get(i).id) {
                        mViewPagerFixed.setCurrentItem(i);
                    } else {
                        mPresenter.reqCriclList();
                    }
                }
            }
            YLog.d("TAOTAO", "CricleFragment" + "key" + key);
        }
    }

    @Override
    public void handleCrcleList(List<CricleContentEntity> entity) {
        // A null reply leaves the current headers and pages as they were; an empty list clears
        // both.
        if (entity == null) return;
        listCricle.clear();
        fragmentList.clear();
        listCricle.addAll(entity);
        // Defaults to the first page; if the stored event id matches several entries, the last
        // match wins.
        int currentItem = 0;
        for (int i = 0; i < entity.size(); i++) {
            if (mEventCricleId == listCricle.get(i).id) {
                currentItem = i;
            }
//                圈子列表展示
            fragmentList.add(CriclDetailFragment.newInstance(entity.get(i).id));
        }
        // A new adapter rebuilds the pages from fragmentList; a circle shown before keeps its page.
        mViewPagerFixed.setAdapter(new CricleFragmentAdapter(getChildFragmentManager()));
        mViewPagerFixed.setCanScroll(true);
        mViewPagerFixed.addOnPageChangeListener(pageChangeListener);
        // The header adapter is built over listCricle, so a notify is enough to show the new
        // headers.
        mCricleHeadAdapter.notifyDataSetChanged();
        // Example: ids 5, 9, 12 with stored id 9 give currentItem 1, so the second page opens and
        // onPageSelected highlights the second header.
        mViewPagerFixed.setCurrentItem(currentItem);
    }

    @Override
    public void setPresenter(CricleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        mPresenter.reqCriclList();
    }

    /**
     * 头项点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Header position and page index match because both lists are filled in the same loop.
        mViewPagerFixed.setCurrentItem(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError(int code) {

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Jumps the strip to the header first; the smooth scroll below then settles on the
            // pager's current item, which is the same index after a selection.
            mRvCricleNew.scrollToPosition(position);
            // Marks the header at this index as selected in the strip.
            mCricleHeadAdapter.setSelectPosition(position);

            mLayoutManager.smoothScrollToPosition(mRvCricleNew, new RecyclerView.State(), mViewPagerFixed.getCurrentItem());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Inner class so it reads the fragment's lists; its count and items follow fragmentList.
     */
    public class CricleFragmentAdapter extends FragmentPagerAdapter {

        public CricleFragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in handleCrcleList; it is used only when the fragment
            // manager holds no page with this item id.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * The circle's id names the cached page, so a reloaded list with another order or other
         * circles gets its own pages.
         */
        @Override
        public long getItemId(int position) {
            return listCricle.get(position).id;
        }
    }

}
