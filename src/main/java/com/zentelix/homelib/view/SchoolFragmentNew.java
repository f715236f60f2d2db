/*
 * Shows a paged list of hot videos under a header, with pull-to-refresh and load-more. initData
 * starts the first load once, and a refresh resets mPage to 1. Each success replaces the list when
 * mPage is 1 and appends otherwise, then advances mPage; an empty page ends load-more. Tapping a
 * row opens SchoolDetailActicityNew with that item's id.
 */
package com.zentelix.homelib.view;

import android.content.Intent;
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
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.SchoolFragmentNewAdapter;
import com.zentelix.homelib.headHold.SchoolFragmentHead;

import java.util.ArrayList;
import java.util.List;

public class SchoolFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private View mView;
    /**
     * Ensures initData triggers the first load only once.
     */
    private boolean isInitCache = false;
    /**
     * Set once the view is built; initData waits for it.
     */
    private boolean isFragmentCreate = false;
    private RecyclerView mRecyclerView;
    private SchoolFragmentNewAdapter mSchoolFragmentNewAdapter;
    /**
     * The adapter's data list; pages are appended to it in place.
     */
    private List<ContentEntity> listContent = new ArrayList<>();
    private SchoolFragmentHead mSchoolFragmentHead;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request: 1 after a refresh, advanced after each success.
     */
    private int mPage;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view; later calls return the cached root.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_school_new, container, false);
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_school_new);
            mRecyclerView = mView.findViewById(R.id.recycleview_school_new);
            mSchoolFragmentHead = new SchoolFragmentHead(getContext());
            mSchoolFragmentNewAdapter = new SchoolFragmentNewAdapter(listContent);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mSchoolFragmentNewAdapter);
            mSchoolFragmentNewAdapter.addHeaderView(mSchoolFragmentHead.getmView());
            mSchoolFragmentNewAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mSchoolFragmentNewAdapter.setOnItemClickListener(this);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Loads only when visible, built and not yet loaded.
        if (isVisible && isFragmentCreate && !isInitCache) {
            onRefresh();
            isInitCache = true;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success clear the list instead of appending.
        mPage = 1;
        getShoolHotVideo();
    }

    private void getShoolHotVideo() {
        // The page number is added as a query parameter to a fixed endpoint.
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get("https://api.example/web/dailyAttendance/hotVideo?page=" + mPage)
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        // Stops the refresh spinner whichever way the load ends.
                        mSwipeRefreshLayout.setRefreshing(false);
                        BaseEntity<ContentEntity> baseEntity = response.body().data;
                        List<ContentEntity> listContentEntity = baseEntity.records;
                        // Page 1 clears the list and rebinds it; later pages only end the
                        // load-more spinner.
                        if (mPage == 1) {
                            listContent.clear();
                            mSchoolFragmentNewAdapter.setNewData(listContent);
                        } else {
                            mSchoolFragmentNewAdapter.loadMoreComplete();
                        }
                        // Advances even when the page is empty, e.g. refresh asks for page 1, then
                        // load-more asks for page 2.
                        mPage += 1;
                        // A null or empty page tells the adapter there is nothing more to load.
                        if (listContentEntity == null || listContentEntity.size() == 0) {
                            mSchoolFragmentNewAdapter.loadMoreEnd();
                        } else {
                            listContent.addAll(listContentEntity);

                        }
                        mSchoolFragmentNewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                        // mPage is left unchanged on error, so a retry asks for the same page.
                        mSchoolFragmentNewAdapter.loadMoreFail();
                    }
                });
    }


    @Override
    public void onLoadMoreRequested() {
        getShoolHotVideo();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with the tapped item's id as the CONTENT_ID extra.
        startActivity(new Intent(getContext(), SchoolDetailActicityNew.class).putExtra("CONTENT_ID", listContent.get(position).id));
    }
}
