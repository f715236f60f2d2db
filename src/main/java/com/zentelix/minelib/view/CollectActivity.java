/*
 * Lists the user's collected contents in a two-column grid with pull-to-refresh and paged loading.
 * mPage holds the next page to request: onRefresh resets it to 1, and getCollectList fetches that
 * page and then either replaces the list (page 1) or appends to it. The adapter, the item-click
 * handler and the fetch callback all share mContentEntityList, so positions in the grid are
 * positions in that list.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.adapter.SchoolAdapter;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.minelib.R;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private SchoolAdapter schoolAdapter;
    private List<ContentEntity> mContentEntityList = new ArrayList<>();
    private int mPage;
    private TextView mTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
    }

    private void initView() {
        mEmptyView = new EmptyView(this);
        mTvBack = findView(R.id.tv_mine_back);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_collection);
        mRecyclerView = findView(R.id.recycleview_collection);
        schoolAdapter = new SchoolAdapter(mContentEntityList);
        schoolAdapter.setEmptyView(mEmptyView.getView());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(schoolAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        schoolAdapter.setOnLoadMoreListener(this, mRecyclerView);
        schoolAdapter.setOnItemClickListener(this);
        mTvBack.setOnClickListener(this);
        // Loads the first page as soon as the view is set up.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getCollectList();
    }

    private void getCollectList() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getMemberCollection(mPage)).execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<ContentEntity> contentList = response.body().data.records;
                // Page 1 clears the shared list and hands it back to the adapter, ending the
                // refresh; later pages only mark the running load-more as complete.
                if (mPage == 1) {
                    mContentEntityList.clear();
                    schoolAdapter.setNewData(mContentEntityList);
                } else {
                    schoolAdapter.loadMoreComplete();
                }
                // The page advances after every successful response, even an empty one. Example: a
                // refresh fetches page 1 and sets mPage to 2; a load-more fetches page 2, and if
                // it comes back empty, loadMoreEnd stops further load-more requests while mPage
                // becomes 3.
                mPage++;
                // A null or empty page is taken as the end of the data.
                if (contentList == null || contentList.size() == 0) {
                    schoolAdapter.loadMoreEnd();
                } else {
                    mContentEntityList.addAll(contentList);
                }
                schoolAdapter.notifyDataSetChanged();
                // The empty view gets its collection-specific icon and text after each successful
                // response.
                mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty, getResources().getString(R.string.ql_str_none_collect));
            }

            // On error the page is not advanced, so a retry (a tap on the failed footer) requests
            // the same page again.
            @Override
            public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(response.code());
                schoolAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // This uses the current mPage, which the last success already advanced to the next page.
        getCollectList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes mContentEntityList directly, which is valid because the adapter was
        // given that same list.
        bundle.putInt("CONTENT_ID", mContentEntityList.get(position).tabId);
        ActivityRouter.jump(this, "com.zentelix.homelib.view.SchoolDetailActicityNew", bundle);
    }
}
