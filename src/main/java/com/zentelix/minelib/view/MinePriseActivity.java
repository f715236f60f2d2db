/*
 * Shows the likes other users gave this user as a paged list with pull-to-refresh and load-more.
 * It calls the server directly through OkGo rather than through a presenter: getPriseMineList
 * requests page mPage, and the success callback fills the list shared with the adapter and
 * advances mPage. First load and refresh both go through initDate, which resets mPage to 1, while
 * load-more reuses the current mPage.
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
import com.zentelix.minelib.adapter.PriseMineListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的赞
 */
public class MinePriseActivity extends BaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView mTvBack;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<CommentEntity> mPriseEntityList = new ArrayList<>();
    private int mPage = 1;
    private EmptyView mEmptyView;
    private PriseMineListAdapter mPriseMineListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_prise);
        mEmptyView = new EmptyView(this);
        mTvBack = findView(R.id.tv_mine_back);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_mine_prise);
        mRecyclerView = findView(R.id.recycleview_mine_prise);
        mPriseMineListAdapter = new PriseMineListAdapter(this, mPriseEntityList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPriseMineListAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mPriseMineListAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The empty view is attached here but gets its image and text only in onSuccess.
        mPriseMineListAdapter.setEmptyView(mEmptyView.getView());
        mTvBack.setOnClickListener(this);
        initDate();
    }

    /**
     * 初始化加载数据
     */
    private void initDate() {
        mPage = 1;
        getPriseMineList();
    }


    private void getPriseMineList() {
        // mPage is read both when the URL is built and again when the response arrives, so the
        // page branch below uses its value at callback time.
        OkGo.<BaseResponse<BaseEntity<CommentEntity>>>get(Urls.getMinePriseForMe(mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<CommentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A success response must carry a body and data, since both are
                        // dereferenced; records itself may be null or empty, which is handled
                        // below.
                        List<CommentEntity> commentEntityList = response.body().data.records;
                        // For page 1 the old rows are cleared and re-bound so a refresh replaces
                        // them; for later pages the running load-more is closed.
                        if (mPage == 1) {
                            mPriseEntityList.clear();
                            mPriseMineListAdapter.setNewData(mPriseEntityList);
                        } else {
                            mPriseMineListAdapter.loadMoreComplete();
                        }
                        // Advances even when the page is empty; e.g. a refresh that returns ten
                        // rows leaves mPage at 2, and a following empty page leaves it at 3 with
                        // loadMoreEnd called.
                        mPage++;
                        if (commentEntityList == null || commentEntityList.size() == 0) {
                            mPriseMineListAdapter.loadMoreEnd();
                        } else {
                            mPriseEntityList.addAll(commentEntityList);
                        }
                        mPriseMineListAdapter.notifyDataSetChanged();
                        // Runs after every successful response, so the empty image and text are
                        // set only once the first load succeeds.
                        mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty_like,
                                getResources().getString(R.string.ql_str_no_prise_for_mine));
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The toast shows the HTTP status code. The list and mPage are left
                        // unchanged, so a tap on the failed footer asks for the same page.
                        ToastUtil.showMessage(response.code());
                        mPriseMineListAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back) {
            finish();
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 via initDate.
        initDate();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page mPage already points to, which the last success advanced.
        getPriseMineList();
    }
}
