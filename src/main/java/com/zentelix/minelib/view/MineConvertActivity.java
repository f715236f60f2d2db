/*
 * Shows the user's redeemed goods as a paged list with pull-to-refresh and load-more at the
 * bottom. Page requests go to the presenter with mPage; handleMineConvert fills the shared list
 * and showError ends the loading states. mPage holds the next page to fetch, so refresh resets it
 * to 1 and each successful response moves it forward.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.MineConvertAdapter;
import com.zentelix.minelib.contract.MineConvertContract;
import com.zentelix.minelib.entity.GoodsDetailEntity;
import com.zentelix.minelib.presenter.MineConvertPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换界面
 */
public class MineConvertActivity extends BaseActivity implements View.OnClickListener, MineConvertContract.View
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView mTvBack;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyView mEmptyView;
    private List<GoodsDetailEntity> mGoodsDetailEntities = new ArrayList<>();
    private MineConvertAdapter mMineConvertAdapter;
    private MineConvertContract.Presenter mPresenter;
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MineConvertPresenter(this);
        setContentView(R.layout.activity_mine_convert);
        mTvBack = findView(R.id.tv_mine_back);
        mEmptyView = new EmptyView(this);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_mine_convert);
        mRecyclerView = findView(R.id.recycleview_mine_convert);
        mMineConvertAdapter = new MineConvertAdapter(mGoodsDetailEntities);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMineConvertAdapter);
        mTvBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Load-more fires when the list is scrolled to its end and calls onLoadMoreRequested,
        // which asks for the current mPage.
        mMineConvertAdapter.setOnLoadMoreListener(this, mRecyclerView);
        initDate();
    }

    /**
     * 数据初始化
     */
    private void initDate() {
        mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty, getResources().getString(R.string.ql_str_no_convert));
        mMineConvertAdapter.setEmptyView(mEmptyView.getView());
        mPresenter.reqMineConvert(mPage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back) {
            finish();
        }
    }

    @Override
    public void handleMineConvert(int page, List<GoodsDetailEntity> goodsDetailEntityList) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 clears the list and re-binds it with setNewData so refreshed rows replace the old
        // ones; any other page just closes the running load-more.
        if (page == 1) {
            mGoodsDetailEntities.clear();
            mMineConvertAdapter.setNewData(mGoodsDetailEntities);
        } else {
            mMineConvertAdapter.loadMoreComplete();
        }
        // Advances even on an empty page; e.g. after page 1 returns rows, mPage becomes 2, so the
        // next load-more asks for page 2.
        mPage++;
        // A null or empty page calls loadMoreEnd, so no further load-more is asked for until a
        // refresh sets new data.
        if (goodsDetailEntityList == null || goodsDetailEntityList.size() == 0) {
            mMineConvertAdapter.loadMoreEnd();
        } else {
            mGoodsDetailEntities.addAll(goodsDetailEntityList);
        }
        mMineConvertAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode) {
        // This stops the refresh spinner and fails the load-more. mPage and the list keep their
        // values, so a tap on the failed footer retries the same page.
        mSwipeRefreshLayout.setRefreshing(false);
        mMineConvertAdapter.loadMoreFail();
    }

    @Override
    public void setPresenter(MineConvertContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mPresenter.reqMineConvert(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses mPage as advanced by the last response, without resetting it.
        mPresenter.reqMineConvert(mPage);
    }
}
