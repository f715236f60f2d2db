/*
 * Shows the member's own comments as a paged list. Pull-to-refresh restarts the list at page 1,
 * and scrolling to the end asks for the next page. Both paths go through getCommentList and share
 * one callback. That callback clears the list when the page is 1, appends each returned batch, and
 * advances mPage after every success. mList is the list handed to the adapter's constructor and to
 * setNewData, so changes to it appear after notifyDataSetChanged.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.zentelix.minelib.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TextView mTvBack;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommentListAdapter mCommentListAdapter;
    private List<CommentEntity> mList = new ArrayList<>();
    private EmptyView mEmptyView;
    /**
     * Page number the next request asks for. It starts at 1, onRefresh resets it, and each
     * successful response increments it, even one that returns no records.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        initView();
        // Calls onRefresh directly so the first page loads without waiting for a pull gesture.
        onRefresh();
    }

    private void initView() {
        mEmptyView = new EmptyView(this);
        mTvBack = findView(R.id.tv_mine_back);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_comment);
        mRecyclerView = findView(R.id.recycleview_comment);

        mCommentListAdapter = new CommentListAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCommentListAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mCommentListAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mCommentListAdapter.setEmptyView(mEmptyView.getView());
        // The empty view uses a comment-specific icon and text, and is shown while the adapter has
        // no items.
        mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty_comment, getResources().getString(R.string.ql_str_no_comment_for_mine));

        mTvBack.setOnClickListener(this);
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
        getCommentList();
    }


    private void getCommentList() {
        OkGo.<BaseResponse<BaseEntity<CommentEntity>>>get(Urls.getQueryMemberComment(mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<CommentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<CommentEntity> entities = response.body().data.records;
                        // Page 1 means a refresh, so old items are dropped before the new batch is
                        // appended. Any other page is a load-more, so its footer is closed and the
                        // adapter can ask for more again.
                        if (mPage == 1) {
                            mList.clear();
                            mCommentListAdapter.setNewData(mList);
                        } else {
                            mCommentListAdapter.loadMoreComplete();
                        }
                        // The counter advances before the batch is checked. For example, a refresh
                        // fetches page 1 and leaves mPage at 2, so the next load-more asks for
                        // page 2.
                        mPage++;
                        if (entities != null && entities.size() != 0) {
                            mList.addAll(entities);
                        } else {
                            // A null or empty batch marks the list as finished, and the adapter
                            // stops calling onLoadMoreRequested.
                            mCommentListAdapter.loadMoreEnd();
                        }
                        mCommentListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                        super.onError(response);
                        // mPage is left unchanged on failure, so the next request (a tap on the
                        // failed footer) asks for the same page again.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The toast receives the response's status code.
                        ToastUtil.showMessage(response.code());
                        mCommentListAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses mPage exactly as the last successful response left it.
        getCommentList();
    }
}
