/*
 * Hosts a list backed by ConvertListAdapter over a list of strings, inside a swipe layout whose
 * pull gesture is turned off. The view is inflated once and then reused. initData runs its body
 * only once, when the fragment is visible and its view exists, to refresh the adapter and set the
 * empty view's state. The refresh and load-more callbacks have empty bodies.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.ConvertListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConverFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private View mView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ConvertListAdapter mConvertListAdapter;
    private List<String> mListConvert = new ArrayList<>();
    private EmptyView mEmptyView;
    /**
     * Set once initView has built the view, so initData does not touch views that do not exist
     * yet.
     */
    private boolean isFragmentCreate = false;
    /**
     * Guards initData so its body runs only once.
     */
    private boolean isInitCache = false;

    public static ConverFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        ConverFragment fragment = new ConverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in mView. Later calls return the same view, keeping its adapter and
        // list.
        if (mView == null) {
            mEmptyView = new EmptyView(getContext());
            mView = inflater.inflate(R.layout.fragment_convert, container, false);
            mRecyclerView = mView.findViewById(R.id.recycleview_convert);
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_convert);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mConvertListAdapter = new ConvertListAdapter(getContext(), mListConvert);
            mRecyclerView.setAdapter(mConvertListAdapter);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Turning the swipe layout off means a pull gesture does not reach onRefresh.
            mSwipeRefreshLayout.setEnabled(false);
            mConvertListAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mConvertListAdapter.setEmptyView(mEmptyView.getView());
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // isVisible is inherited from BaseFragment. All three conditions must hold, so the body
        // runs on the first visible call after the view exists.
        if (isVisible && isFragmentCreate && !isInitCache) {
            mConvertListAdapter.notifyDataSetChanged();
            // Calls setLoadEmpty with no arguments, unlike CommentListActivity, which passes its
            // own icon and text.
            mEmptyView.setLoadEmpty();
            isInitCache = true;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }
}
