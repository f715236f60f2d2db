/*
 * Shows the live tab as a two-column grid of LiveAdapter cells, backed by a list that no code here
 * ever fills. On first becoming visible it sets the empty view to the ql_icon_development image
 * with the ql_str_funcation_develop text.
 */
package com.zentelix.homelib.view;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.qiaole.entity.RecommentEntity;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.LiveAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：直播界面fragment
 */

public class LiveBroadcastFragment extends BaseFragment {

    private View view;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LiveAdapter mLiveAdapter;
    private List<RecommentEntity> list = new ArrayList<>();
    private EmptyView mEmptyView;
    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; later calls return the stored view.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_livebroadcast,container,false);
            mRecyclerView = view.findViewById(R.id.recycleview_live);
            mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh_live);
            // Two columns per row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
            mLiveAdapter = new LiveAdapter(getContext(),list);
            mRecyclerView.setAdapter(mLiveAdapter);
            mEmptyView = new EmptyView(getContext());
            // The grid has no items, so this empty view is what the tab shows.
            mLiveAdapter.setEmptyView(mEmptyView.getView());
            // Pull-to-refresh is disabled, and no refresh listener is set.
            mSwipeRefreshLayout.setEnabled(false);
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        // Runs once: the view must exist and the fragment must be visible, and isInitCache blocks
        // any repeat.
        if (isVisible && isFragmentCreate && !isInitCache){
            mLiveAdapter.notifyDataSetChanged();
            // Sets the empty view's image and message, taking the string from the host activity's
            // resources.
            mEmptyView.setLoadEmpty(R.drawable.ql_icon_development,getActivity().getResources().getString(R.string.ql_str_funcation_develop));
            isInitCache = true;
        }
    }
}
