/*
 * Shows the system message list with pull-to-refresh and paged load-more, plus icons that open
 * other screens by class name. Requests go through the presenter, whose answers arrive in
 * handleMessage, handleMineInfor or showError. mPage holds the next page to ask for: a refresh
 * resets it to 1 and every delivered page advances it. The first page is requested when the view
 * is first built, and the profile on every resume.
 */
package com.zentelix.messagelib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.messagelib.R;
import com.zentelix.messagelib.adapter.SystemMessageAdapter;
import com.zentelix.messagelib.contract.MessageContract;
import com.zentelix.messagelib.presenter.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener, MessageContract.View, View.OnClickListener {


    private RecyclerView mRecyclerView;
    private boolean isInitCache;
    private boolean isFragmentCreate;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SystemMessageAdapter mSystemMessageAdapter;
    private MessageContract.Presenter mPresenter;
    /**
     * Backing list shared with the adapter; handleMessage mutates it in place and then notifies
     * the adapter.
     */
    private List<CommentEntity> mCommentEntityList = new ArrayList<>();
    private EmptyView mEmptyView;
    /**
     * Next page to request, starting at 1; page 1 is also the marker for replacing rather than
     * appending.
     */
    private int mPage = 1;
    private View mView;
    private ImageView mIvFans, mIvPrise, mIvComment, mIvCollect,mIvBack;
    private TextView mTvPrisePoint, mTvComentPoint;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView, so a later call returns the same hierarchy without
        // rebuilding it or requesting again.
        if (mView == null) {
            // mPresenter is assigned only through setPresenter, so the reqMessage call at the end
            // of this block depends on that having happened during this construction.
            new MessagePresenter(this);
            mView = inflater.inflate(R.layout.fragment_message, container, false);
            mEmptyView = new EmptyView(getContext());
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_message);
            mRecyclerView = mView.findViewById(R.id.recycleview_message);
            mIvFans = mView.findViewById(R.id.iv_fans);
            mIvPrise = mView.findViewById(R.id.iv_prise);
            mIvComment = mView.findViewById(R.id.iv_comment);
            mIvCollect = mView.findViewById(R.id.iv_collect);
            mTvPrisePoint = mView.findViewById(R.id.tv_prise_red_point);
            mTvComentPoint = mView.findViewById(R.id.tv_comment_red_point);
            mIvBack=mView.findViewById(R.id.iv_back);
            mSystemMessageAdapter = new SystemMessageAdapter(mCommentEntityList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mSystemMessageAdapter);
            mSystemMessageAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty, getContext().getResources().getString(R.string.ql_str_noMessage));
            mSystemMessageAdapter.setEmptyView(mEmptyView.getView());
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mIvFans.setOnClickListener(this);
            mIvPrise.setOnClickListener(this);
            mIvComment.setOnClickListener(this);
            mIvCollect.setOnClickListener(this);
            mIvBack.setOnClickListener(this);
            isFragmentCreate = true;
            mPresenter.reqMessage(mPage);
        }
        return mView;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        YLog.d("TAOTAO", "MessageFragment");
        // Asks for the profile on each resume so the red points are refreshed when returning to
        // this screen.
        mPresenter.reqMineInfor();
    }

    @Override
    public void handleMessage(int page, List<CommentEntity> commentEntityList) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the list; a later page first closes the pending load-more state.
        if (page == 1) {
            mCommentEntityList.clear();
            mSystemMessageAdapter.setNewData(mCommentEntityList);
        } else {
            mSystemMessageAdapter.loadMoreComplete();
        }
        // mPage advances even when the page is empty. Example: refresh asks page 1, ten items
        // arrive, the list holds ten and mPage becomes 2; load-more asks page 2, an empty list
        // arrives, loadMoreEnd stops further requests and mPage becomes 3.
        mPage++;
        if (commentEntityList != null && commentEntityList.size() > 0) {
            mCommentEntityList.addAll(commentEntityList);
        } else {
            mSystemMessageAdapter.loadMoreEnd();
        }
        mSystemMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleMineInfor(User user) {
        // The user argument is not read; both points come from the locally stored praise and
        // comment counts, shown only when greater than zero.
        mTvPrisePoint.setVisibility(UserTableManage.getUserExtraInfoTable().queryPriseNum() > 0 ? View.VISIBLE : View.GONE);
        mTvComentPoint.setVisibility(UserTableManage.getUserExtraInfoTable().queryCommentNum() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mPresenter.reqMessage(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests whatever mPage currently holds, which handleMessage has already advanced past
        // the last page received.
        mPresenter.reqMessage(mPage);
    }

    @Override
    public void showError(int errorCode) {
        // Stops the spinner and fails a pending load-more; mPage is unchanged, so a tap on the
        // footer asks for the same page.
        mSwipeRefreshLayout.setRefreshing(false);
        mSystemMessageAdapter.loadMoreFail();
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Each icon either finishes the host activity or opens a screen named by its full class
        // name through ActivityRouter; other ids do nothing.
        if (v.getId() == R.id.iv_back) {
            if(getActivity()!=null)getActivity().finish();
            return;
        }
        if (v.getId() == R.id.iv_fans) {
            ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.FansAttentionActivity");
            return;
        }
        if (v.getId() == R.id.iv_prise) {
            ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.MinePriseActivity");
            return;
        }
        if (v.getId() == R.id.iv_comment) {
            ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.CommentListActivity");
            return;
        }
        if (v.getId() == R.id.iv_collect) {
            ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.CollectActivity");
            return;
        }


    }
}
