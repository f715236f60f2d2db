/*
 * Shows one page type of activities as a pull-to-refresh list that loads more records on scroll
 * and opens a web screen for a tapped item. onRefresh resets the page counter and calls
 * getActivList, which load-more also calls. Its callback clears or appends to activityList, the
 * same list the adapter displays, and then advances mPage. The first fetch runs in initData, only
 * once, after the view exists and the fragment is visible.
 */
package com.zentelix.activitylib.view;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.activitylib.R;
import com.zentelix.activitylib.adapter.ActivityAdapter;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ActivityEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;

import java.util.ArrayList;
import java.util.List;

public class ActivityChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener{
    private View view;
    /**
     * isFragmentCreate is set once the views exist, and isInitCache is set once the first refresh
     * has run, so initData loads data a single time.
     */
    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ActivityAdapter mActivityAdapter;

    /**
     * Builds the fragment with its type stored under the ACTIVITY_TYPE argument key.
     */
    public static ActivityChildFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("ACTIVITY_TYPE",type);
        ActivityChildFragment fragment = new ActivityChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private List<ActivityEntity> activityList = new ArrayList<>();
    /**
     * Holds the next page to request, counting from 1; onRefresh resets it and only a successful
     * response advances it.
     */
    private int mPage = 1;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The inflated view is cached, so a later call returns the same hierarchy without
        // rebuilding the adapter or registering the listeners again.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_activi_child,container,false);
            mSwipeRefreshLayout = view.findViewById(R.id.swipefresh_activity);
            mRecyclerView = view.findViewById(R.id.recyclerView_activity);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mActivityAdapter = new ActivityAdapter(getContext(),activityList);
            mRecyclerView.setAdapter(mActivityAdapter);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            mActivityAdapter.setOnLoadMoreListener(this,mRecyclerView);
            mActivityAdapter.setOnItemClickListener(this);
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        if(isVisible && isFragmentCreate && isInitCache == false) {
            onRefresh();
            this.isInitCache = true;
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getActivList();
    }

    private void getActivList() {
        OkGo.<BaseResponse<BaseEntity<ActivityEntity>>>
                get(Urls.getActivityList(mPage)).execute(new JsonCallback<BaseResponse<BaseEntity<ActivityEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BaseEntity<ActivityEntity>>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<ActivityEntity> activityEntities = response.body().data.records;

                // Page 1 means a refresh, so the old rows are dropped before the new ones are
                // added; any other page means this response finishes a load-more.
                if(mPage == 1) {
                    activityList.clear();
                    // the adapter shares activityList so that later pages show up as well
                    mActivityAdapter.setNewData(activityList);
                } else {
                    mActivityAdapter.loadMoreComplete();
                }

                // For example, a refresh fetches page 1 and leaves mPage at 2, and the next
                // load-more fetches page 2 and leaves 3. A null or empty page still advances the
                // counter, but it tells the adapter that no more data exists.
                mPage += 1;
                if(activityEntities == null || activityEntities.size() == 0) {
                    mActivityAdapter.loadMoreEnd();
                } else {
                    activityList.addAll(activityEntities);
                }
                mActivityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<BaseResponse<BaseEntity<ActivityEntity>>> response) {
                // mPage is not advanced here, so the next load-more asks for the same page again.
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(response.code());
                mActivityAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        getActivList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes activityList directly, which works because the adapter displays that
        // same list.
        ActivityEntity entity = activityList.get(position);
        if(entity != null) {
            Bundle bundle = new Bundle();
            // The id is appended right after detailUrl with no separator, so detailUrl must
            // already end where a query parameter can follow; for example, "page?" with id 7 gives
            // "page?activeId=7".
            bundle.putString("WEB_URL",entity.detailUrl + "activeId=" + entity.id);
            Log.d("DEV","onItemClick::" + "https://app.example/web/" + entity.detailUrl);
            bundle.putString("ACTIVITY_TITLE",entity.name);
            bundle.putBoolean("SHOW_SHARE",true);
            bundle.putString("PIC_URL",entity.picUrl);
            bundle.putString("SHARE_URL",entity.shareUrl);
            // The target screen is named by its class name, and ActivityRouter.jump passes the
            // bundle to it.
            ActivityRouter.jump(getContext(),"com.zentelix.qiaoleyizu.view.OtherWebActivity",bundle);
        }
    }
}
