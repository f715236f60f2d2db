/*
 * Common base of the pager fragments. onCreateView takes the view from initView and detaches it
 * from any old parent, so a subclass may return the same cached view every time. onViewCreated and
 * setUserVisibleHint(true) both call initData and keep isVisible current. receiveAdDownload
 * registers an ACTION_ADD_DATE receiver on demand, which onDestroy removes, and scrollListener
 * pauses an off-screen feed video through BaseActivity's shared check.
 */
package com.zentelix.baselib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.baselib.component.yueyunsdk.YueyunConfigs;

/**
 * Base of the pager fragments. initView builds (and caches) the view, initData runs once the view
 * exists and again each time the page becomes visible; isVisible tells whether it is shown.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Mirrors getUserVisibleHint and is updated in both onViewCreated and setUserVisibleHint.
     */
    protected boolean isVisible;

    protected LinearLayoutManager mLinearLayoutManager;
    protected int firstVisibleItem, lastVisibleItem, visibleCount;

    private BroadcastReceiver mReceiver;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is still attached to the old container, and
        // adding it to the new one without removing it first throws IllegalStateException.
        View view = initView(inflater, container, savedInstanceState);
        // 缓存的 view 再次返回时要先从旧的父布局中移除
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read again here because the hint may have been set before the view existed.
        isVisible = getUserVisibleHint();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // initData runs on every show and also from onViewCreated, so a page that is visible at
        // creation can get it twice in a row. initData must therefore be repeatable, and nothing
        // here checks that the view exists yet.
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Registers (once) for ACTION_ADD_DATE; the broadcast goes to doOtherAction.
     */
    protected void receiveAdDownload() {
        // Repeated calls, and calls while there is no context, do nothing, so at most one receiver
        // is registered.
        if (mReceiver != null || getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(YueyunConfigs.ACTION_ADD_DATE);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                doOtherAction(intent);
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    protected void doOtherAction(Intent intent) {
    }

    /**
     * Called with false on every scroll of a list that uses scrollListener.
     */
    protected void setScroll(boolean isScroll) {
    }

    @Override
    public void onDestroy() {
        // Unregisters only while the fragment still has a context, and clears the field in either
        // case.
        if (mReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        mReceiver = null;
        super.onDestroy();
    }

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Same steps as BaseActivity's listener: notify setScroll, then store the range and
            // pause the video when mLinearLayoutManager is set.
            setScroll(false);
            if (mLinearLayoutManager == null) {
                return;
            }
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            visibleCount = lastVisibleItem - firstVisibleItem;
            // E.g. a visible range of 4 to 8 pauses a feed video playing at row 10.
            BaseActivity.pauseListVideoOutside(firstVisibleItem, lastVisibleItem);
        }
    };
}
