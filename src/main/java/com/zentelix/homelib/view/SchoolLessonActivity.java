/*
 * Shows a two-column grid of lessons of one type, paged with pull-to-refresh and load-more, under
 * a title taken from the starting intent. onCreate reads the lesson type and name from intent
 * extras, builds the views and loads page 1. Each success replaces the list on page 1 and appends
 * on later pages, then advances mPage; an empty page ends load-more. A tap opens
 * SchoolDetailActicityNew for the chosen lesson, and the back icon closes the screen.
 */
package com.zentelix.homelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.base.BaseEntity;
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

public class SchoolLessonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Next page to request: 1 after a refresh, advanced after each success.
     */
    private int mPage;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SchoolAdapter mSchoolAdapter;
    /**
     * The adapter's data list; pages are appended to it in place.
     */
    private List<ContentEntity> mListLesson = new ArrayList<>();
    /**
     * Lesson type sent with each page request.
     */
    private String mLessonType;
    private String mLessonName;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_lesson);
        // Both extras come from the intent that started this screen; the type selects the lessons
        // and the name fills the title.
        mLessonType = getIntent().getStringExtra("SCHOOL_LESSON_TYPE");
        mLessonName = getIntent().getStringExtra("SCHOOL_LESSON_NAME");
        initView();
        // Must come after initView, because the callback uses the adapter and refresh layout.
        onRefresh();
    }

    private void initView() {
        mIvBack = findView(R.id.iv_mine_back);
        mTvTitle = findView(R.id.tv_lesson_title);
        mEmptyView=new EmptyView(this);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_school_lesson);
        mRecyclerView = findView(R.id.recycleview_school_lesson);
        mSchoolAdapter = new SchoolAdapter(mListLesson);
        // Lays the lessons out in a grid two columns wide.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mSchoolAdapter);
        mTvTitle.setText(mLessonName);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSchoolAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mIvBack.setOnClickListener(this);
        mSchoolAdapter.setOnItemClickListener(this);
        // The adapter shows this view while the lesson list is empty.
        mSchoolAdapter.setEmptyView(mEmptyView.getView());
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success clear the list instead of appending.
        mPage = 1;
        getScholLessonByType();

    }

    private void getScholLessonByType() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getSchoolLessonByType(mLessonType, mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        // Stops the refresh spinner on every success.
                        mSwipeRefreshLayout.setRefreshing(false);
                        BaseEntity<ContentEntity> baseEntity = response.body().data;
                        List<ContentEntity> listContentEntity = baseEntity.records;
                        // Page 1 clears the list and rebinds it; later pages only end the
                        // load-more spinner.
                        if (mPage == 1) {
                            mListLesson.clear();
                            mSchoolAdapter.setNewData(mListLesson);
                        } else {
                            mSchoolAdapter.loadMoreComplete();
                        }
                        // Advances even on an empty page, e.g. after page 1 loads the next request
                        // asks for page 2.
                        mPage += 1;
                        // A null or empty page tells the adapter there is nothing more to load.
                        if (listContentEntity == null || listContentEntity.size() == 0) {
                            mSchoolAdapter.loadMoreEnd();
                        } else {
                            mListLesson.addAll(listContentEntity);
                        }
                        mSchoolAdapter.notifyDataSetChanged();
                        // Runs only after a successful response, never on error.
                        mEmptyView.setLoadEmpty();
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                        // mPage is left unchanged on error, so a retry asks for the same page.
                        mSchoolAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        getScholLessonByType();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; any other click does nothing.
        if (v.getId() == R.id.iv_mine_back) {
            finish();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with the tapped lesson's id as the CONTENT_ID extra.
        startActivity(new Intent(this, SchoolDetailActicityNew.class).putExtra("CONTENT_ID", mListLesson.get(position).id));
    }
}
