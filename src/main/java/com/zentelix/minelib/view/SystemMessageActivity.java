/*
 * Shows a paged list of system messages fetched from the server, with pull-to-refresh and
 * load-more at the bottom of the list. onCreate builds the views and requests the first page. A
 * refresh resets the page counter to 1 before requesting, while load-more requests whatever page
 * the counter holds. The counter and the message list are changed only in the success callback,
 * where page 1 replaces the list and later pages are appended.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private TextView mTvBack;
    private SwipeRefreshLayout mSwipeRefreshLayout_system_message;
    private RecyclerView mRecycle_system_message;
    private SystemMessageAdapter mSystemMessageAdapter;
    private List<CommentEntity> mCommentEntityList = new ArrayList<>();
    /**
     * Next page to request. It is incremented after every successful response, so after pages 1
     * and 2 have loaded it holds 3.
     */
    private int mPage = 1;
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syatem_messgae);
        initView();
        initDate();
    }

    private void initView() {
        mEmptyView = new EmptyView(this);
        mTvBack = findView(R.id.tv_mine_back);
        mSwipeRefreshLayout_system_message = findView(R.id.swiperefresh_system_message);
        mRecycle_system_message = findView(R.id.recycleview_system_message);
        mRecycle_system_message.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this same list instance, so adding to mCommentEntityList and then
        // notifying is enough to update the rows.
        mSystemMessageAdapter = new SystemMessageAdapter(this, mCommentEntityList);
        mRecycle_system_message.setAdapter(mSystemMessageAdapter);
        mSwipeRefreshLayout_system_message.setOnRefreshListener(this);
        mSystemMessageAdapter.setOnLoadMoreListener(this, mRecycle_system_message);
        mSystemMessageAdapter.setEmptyView(mEmptyView.getView());
        mTvBack.setOnClickListener(this);
    }

    private void initDate() {
        OkGo.<BaseResponse<BaseEntity<CommentEntity>>>get(Urls.getSystemMessage(mPage)).execute(new JsonCallback<BaseResponse<BaseEntity<CommentEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                mSwipeRefreshLayout_system_message.setRefreshing(false);
                List<CommentEntity> data = response.body().data.records;
                // A first-page response clears the list and hands it back to the adapter, so a
                // refresh replaces old rows instead of appending to them. Later pages only finish
                // the load-more spinner.
                if (mPage == 1) {
                    mCommentEntityList.clear();
                    mSystemMessageAdapter.setNewData(mCommentEntityList);
                } else {
                    mSystemMessageAdapter.loadMoreComplete();
                }
                // Advances even when the page came back empty.
                mPage++;
                // A null or empty page marks the list as fully loaded.
                if (data != null && data.size() > 0) {
                    mCommentEntityList.addAll(data);
                } else {
                    mSystemMessageAdapter.loadMoreEnd();
                }
                mSystemMessageAdapter.notifyDataSetChanged();
                mEmptyView.setLoadEmpty();
            }

            @Override
            public void onError(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                super.onError(response);
                mSwipeRefreshLayout_system_message.setRefreshing(false);
                // The toast shows the HTTP status code, and loadMoreFail puts the footer into its
                // failed state.
                ToastUtil.showMessage(response.code());
                mSystemMessageAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success callback clear the list rather than append to it.
        mPage = 1;
        initDate();
    }

    @Override
    public void onLoadMoreRequested() {
        initDate();
    }

    @Override
    public void onClick(View v) {
        // Only the back label finishes the screen.
        if (v.getId() == R.id.tv_mine_back) {
            finish();
        }
    }
}
