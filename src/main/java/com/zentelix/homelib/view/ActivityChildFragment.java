/*
 * Shows a paged list of activities with pull-to-refresh and load-more, and opens the detail page
 * of a tapped item in a web screen. initView inflates the layout once and caches it. initData
 * starts the first refresh only once, after the view exists and the fragment is visible. Refresh
 * and load-more share one request method driven by the mPage counter, which advances only after a
 * successful reply.
 */
package com.zentelix.homelib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ActivityEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.ActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ActivityAdapter mActivityAdapter;
    private com.zentelix.baselib.widget.EmptyView mEmptyView;
    /**
     * The cached root view makes repeated initView calls return the same hierarchy, adapter and
     * list instead of inflating again.
     */
    private View view;
    /**
     * Fragment 标识符  是否已经创建
     */
    private boolean isFragmentCreate = false;
    /**
     * 首次数据是否已经加载
     */
    private boolean isInitCache = false;
    /**
     * The adapter's backing list; it is changed in place and then redrawn with
     * notifyDataSetChanged.
     */
    private List<ActivityEntity> activityList = new ArrayList<>();
    /**
     * The page the next request will ask for, starting at 1.
     */
    private int mPage = 1;


    public static ActivityChildFragment newInstance(int type) {
        // The type travels in the argument bundle, so it survives when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putInt("ACTIVITY_TYPE", type);
        ActivityChildFragment fragment = new ActivityChildFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            mEmptyView = new com.zentelix.baselib.widget.EmptyView(getContext());
            view = inflater.inflate(R.layout.fragment_activi_child, container, false);
            mSwipeRefreshLayout = view.findViewById(R.id.swipefresh_activity);
            mRecyclerView = view.findViewById(R.id.recyclerView_activity);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mActivityAdapter = new ActivityAdapter(activityList);
            mRecyclerView.setAdapter(mActivityAdapter);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mActivityAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mActivityAdapter.setOnItemClickListener(this);
            mEmptyView.setLoadEmpty();
            mActivityAdapter.setEmptyView(mEmptyView.getView());
            mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty, getResources().getString(R.string.ql_str_no_activity));
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        // isInitCache is set right after the first refresh, so later initData calls do not fetch
        // again.
        if (isVisible && isFragmentCreate && !isInitCache) {
            onRefresh();
            isInitCache = true;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1.
        mPage = 1;
        getActivList();
    }

    private void getActivList() {

        OkGo.<BaseResponse<BaseEntity<ActivityEntity>>>get(Urls.getActivityList(mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ActivityEntity>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ActivityEntity>>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        BaseEntity<ActivityEntity> data = response.body().data;
                        List<ActivityEntity> records = data.records;
                        // mPage still holds the requested page here, because it is incremented
                        // only afterwards. Page 1 replaces the list, and later pages end the
                        // load-more spinner.
                        if (mPage == 1) {
                            activityList.clear();
                            mActivityAdapter.setNewData(activityList);
                        } else {
                            mActivityAdapter.loadMoreComplete();
                        }
                        // For example, a refresh requests page 1 and leaves mPage at 2; the next
                        // load-more requests page 2 and leaves 3.
                        mPage++;
                        if (records != null && records.size() != 0) {
                            activityList.addAll(records);
                        } else {
                            // An empty page stops further load-more requests. On page 1 the
                            // cleared list makes the adapter show the empty view.
                            mActivityAdapter.loadMoreEnd();
                        }
                        mActivityAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ActivityEntity>>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                        // mPage is not advanced on failure, so a retry asks for the same page
                        // again.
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
        ActivityEntity activityEntity = activityList.get(position);
        YLog.d("HOMELOG", "activityEntity:" + activityEntity);
        if (activityEntity != null) {
            Bundle bundle = new Bundle();
            // The id is appended directly to detailUrl, so the URL must already end in "?" or "&".
            // For example, a detailUrl ending in "detail?" with id 7 gives "detail?activeId=7".
            bundle.putString("WEB_URL", activityEntity.detailUrl + "activeId=" + activityEntity.id);
            bundle.putString("ACTIVITY_TITLE", activityEntity.name);
            bundle.putBoolean("SHOW_SHARE", true);
            bundle.putString("PIC_URL", activityEntity.picUrl);
            bundle.putString("SHARE_URL", activityEntity.shareUrl);
            bundle.putString("SHARE_DES", activityEntity.shareDescription);
            // The target screen is named by a class-name string that ActivityRouter resolves.
            ActivityRouter.jump(getContext(), "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        }

    }
}
