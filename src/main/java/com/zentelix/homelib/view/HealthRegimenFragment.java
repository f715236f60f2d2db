/*
 * Shows a two-column, paged list of content items for one category id given at creation, fetched
 * from a remote list endpoint. Pull-to-refresh restarts at page 1 and the adapter's load-more
 * callback asks for the next page. Both go through the same request method, which shares the page
 * counter and the backing list with the adapter. The first fetch waits until the fragment is
 * visible and its view exists, and happens once. Tapping an item opens a detail screen for that
 * item's id.
 */
package com.zentelix.homelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.adapter.SchoolAdapter;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.homelib.R;

import java.util.ArrayList;
import java.util.List;

public class HealthRegimenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Next page to request. A refresh resets it to 1 and each successful response advances it, so
     * after a failure it stays the same and a retry asks for the same page.
     */
    private int mPage;
    private View mView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private SchoolAdapter mSchoolAdapter;
    /**
     * Backing list handed to the adapter. It is changed in place and the adapter is then notified,
     * so the adapter and the click handler always read the same items.
     */
    private List<ContentEntity> mListLesson = new ArrayList<>();
    private boolean isFragmentCreate;
    private boolean isInitCache;
    private int healthTitleId;

    /**
     * Stores the category id under the argument key that initView reads back. A fragment made
     * without this factory has no such argument when initView runs.
     */
    public static HealthRegimenFragment newInstance(int titleId) {
        Bundle args = new Bundle();
        args.putInt("HEALTHREGIMEN", titleId);
        HealthRegimenFragment fragment = new HealthRegimenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, adapter and listeners are built once and cached, so a later initView call
        // returns the same inflated view with its loaded items instead of starting over.
        if (mView == null) {
            healthTitleId = getArguments().getInt("HEALTHREGIMEN");
            mView = inflater.inflate(R.layout.fragment_health_regimen, container, false);
            mEmptyView = new EmptyView(getContext());
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_health_regimen);
            mRecyclerView = mView.findViewById(R.id.recycleview_health_regimen);
            mSchoolAdapter = new SchoolAdapter(mListLesson);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.setAdapter(mSchoolAdapter);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSchoolAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mSchoolAdapter.setOnItemClickListener(this);
            mSchoolAdapter.setEmptyView(mEmptyView.getView());
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Lazy first load: it runs only when the fragment is visible and its view has been built.
        // Setting isInitCache keeps later calls from loading again.
        if (isVisible && isFragmentCreate && !isInitCache) {
            onRefresh();
            isInitCache = true;
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getScholLessonByType();
    }

    private void getScholLessonByType() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getHealthRecipeList(mPage, String.valueOf(healthTitleId)))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // records may be null or empty, and both cases are treated below as "no
                        // more pages".
                        List<ContentEntity> schoolLessonApiEntityList = response.body().data.records;
                        // On page 1 the old items are cleared before the new ones are added, so a
                        // refresh replaces the list instead of appending to it.
                        if (mPage == 1) {
                            mListLesson.clear();
                            mSchoolAdapter.setNewData(mListLesson);

                        } else {
                            mSchoolAdapter.loadMoreComplete();
                        }
                        // This increment runs whether or not items came back. For example, a
                        // refresh that returns items leaves mPage at 2, so the next load-more asks
                        // for page 2.
                        mPage++;

                        if (schoolLessonApiEntityList != null && schoolLessonApiEntityList.size() != 0) {
                            mListLesson.addAll(schoolLessonApiEntityList);
                        } else {
                            // An empty or null page tells the adapter to stop requesting more.
                            mSchoolAdapter.loadMoreEnd();
                        }
                        mSchoolAdapter.notifyDataSetChanged();
                        mEmptyView.setLoadEmpty();
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        // On failure the spinner stops and the load-more footer shows its failed
                        // state, while mPage is left as it was.
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                        mSchoolAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        getScholLessonByType();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mListLesson directly, which lines up because the adapter was built on
        // that same list.
        startActivity(new Intent(getContext(), SchoolDetailActicityNew.class).putExtra("CONTENT_ID", mListLesson.get(position).id));
    }
}
