/*
 * Shows the user's current point total and a paged list of point records. mPresenter is set only
 * through setPresenter, so the IntegralDetailPresenter is built before initDate requests page 1.
 * Each response goes to handleIntegraDetail, which resets or appends the rows and advances mPage;
 * the adapter's load-more callback then asks for the next page.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.IntegralDetailListAdapter;
import com.zentelix.minelib.contract.IntegralDetailContract;
import com.zentelix.minelib.entity.IntegralEntity;
import com.zentelix.minelib.presenter.IntegralDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivty extends BaseActivity  implements IntegralDetailContract.View, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView mTvBack, mTvIntegralNum;
    private RecyclerView mRecycleViewIntegral;
    private IntegralDetailListAdapter mIntegralDetailListAdapter;
    private IntegralDetailContract.Presenter mPresenter;
    /**
     * Next page to request; it stays 1 until the first response arrives.
     */
    private int mPage=1;
    private List<IntegralEntity> mIntegralEntityList =new ArrayList<>();
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first, because initDate at the end of onCreate already uses mPresenter.
        new IntegralDetailPresenter(this);
        setContentView(R.layout.activity_convert_detail_activty);
        mEmptyView=new EmptyView(this);
        mRecycleViewIntegral =this.findView(R.id.recycleview_integral);
        mTvIntegralNum=this.findView(R.id.tv_integral_num);
        mIntegralDetailListAdapter =new IntegralDetailListAdapter(mIntegralEntityList);
        mRecycleViewIntegral.setLayoutManager(new LinearLayoutManager(this));
        mRecycleViewIntegral.setAdapter(mIntegralDetailListAdapter);
        mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty,getResources().getString(R.string.ql_str_none_date));
        // The empty view appears when the adapter has no rows.
        mIntegralDetailListAdapter.setEmptyView(mEmptyView.getView());
        mIntegralDetailListAdapter.setOnLoadMoreListener(this, mRecycleViewIntegral);
        mTvBack=this.findView(R.id.tv_mine_back);
        mTvBack.setOnClickListener(this);
        initDate();

    }
    private void initDate(){
        // The total comes from the locally held user info, not from the detail request.
        mTvIntegralNum.setText(String.valueOf(YueyunClient.getSelfInfor().integral));
       mPresenter.getIntegralDetail(mPage);
    }

    @Override
    public void handleIntegraDetail(int page,  List<IntegralEntity> list) {
        // Page 1 replaces the rows; later pages close the loading footer before appending.
        if (page == 1) {
            mIntegralEntityList.clear();
            mIntegralDetailListAdapter.setNewData(mIntegralEntityList);
        } else {
            mIntegralDetailListAdapter.loadMoreComplete();
        }
        // Advances on every response, so after page 1 the next load-more asks for page 2. list
        // must not be null here, since its size is read.
        mPage++;
        if (list.size() != 0) {
            mIntegralEntityList.addAll(list);
        } else {
            // An empty page ends paging, so the footer stops requesting.
            mIntegralDetailListAdapter.loadMoreEnd();
        }
        mIntegralDetailListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(IntegralDetailContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id. tv_mine_back)
            this.finish();
    }

    @Override
    public void onLoadMoreRequested() {
     mPresenter.getIntegralDetail(mPage);
    }

    @Override
    public void showError(int errorCode) {
        // The page failed: a tap on the footer asks for it again.
        mIntegralDetailListAdapter.loadMoreFail();
    }

}
