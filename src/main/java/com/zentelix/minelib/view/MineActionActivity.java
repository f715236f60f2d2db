/*
 * Lists the signed-in user's own posts with pull-to-refresh and paging. The flow matches the
 * member profile screen, but it requests dynamics for YueyunClient.getSelfId() and has no header,
 * so list indices and adapter positions match. An EmptyView is set as the adapter's empty view
 * instead of a header marker. Tapping a post opens a detail or web screen by tab type. Tapping an
 * author's head opens MemberInforActivity for that member, and deleting a post asks for
 * confirmation first.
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
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;
import com.zentelix.ninegrid.RecommendAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;

import java.util.ArrayList;
import java.util.List;

public class MineActionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener, RecommendAdapter.OnclickShare {


    /**
     * This one list is shared with the adapter and is cleared and appended in place, so the
     * adapter always holds the same reference.
     */
    private List<ContentEntity> mContentEntitiesList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request: reset to 1 by onRefresh and incremented after every successful page.
     */
    private int mPage = 1;
    private RecommendAdapter mRecommendAdapter;
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_action);
        initView();
        onRefresh();
    }

    private void initView() {
        mEmptyView = new EmptyView(this);
        TextView tvBack = findView(R.id.tv_mine_back);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_mine_action);
        RecyclerView recyclerView = findView(R.id.recycleview_mine_action);
        mRecommendAdapter = new RecommendAdapter(mContentEntitiesList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mRecommendAdapter);
        // The adapter shows this view in place of rows while the list is empty.
        mRecommendAdapter.setEmptyView(mEmptyView.getView());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecommendAdapter.setOnLoadMoreListener(this, recyclerView);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnclickShare(this);
        tvBack.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // With no header to load, a refresh goes straight to the first page of posts.
        getMineDynamic();
        // Runs right after the request is queued, not when it completes.
        mRecommendAdapter.setScrolling(false);
    }

    private void getMineDynamic() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getUserDynamicById(YueyunClient.getSelfId(), mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        BaseEntity<ContentEntity> circleMoodBean = response.body().data;
                        List<ContentEntity> contentList = circleMoodBean == null ? null : circleMoodBean.records;
                        // Page 1 clears and reattaches the shared list; later pages only end the
                        // adapter's loading state.
                        if (mPage == 1) {
                            mContentEntitiesList.clear();
                            mRecommendAdapter.setNewData(mContentEntitiesList);
                        } else {
                            mRecommendAdapter.loadMoreComplete();
                        }
                        // Example: a refresh sets 1, and a first reply with items raises it to 2,
                        // so the next load-more asks for page 2.
                        mPage++;
                        if (contentList == null || contentList.size() == 0) {
                            // An empty page of any number ends paging; an empty result on the
                            // first page is left to the adapter's empty view.
                            mRecommendAdapter.loadMoreEnd();
                        } else {
                            mContentEntitiesList.addAll(contentList);
                        }
                        mRecommendAdapter.notifyDataSetChanged();
                        // Called after every successful page, including pages with items; the
                        // adapter only displays the empty view while the list has no rows.
                        mEmptyView.setLoadEmpty();
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                        // mPage is unchanged on failure, so the next load-more retries the same
                        // page.
                        mRecommendAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        getMineDynamic();
    }

    @Override
    protected void setScroll(boolean isScroll) {
        super.setScroll(isScroll);
        // Passes the scroll state on to the adapter as well.
        mRecommendAdapter.setScrolling(isScroll);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With no header, the clicked position indexes the list directly.
        ContentEntity circleMood = mContentEntitiesList.get(position);
        int typeId = circleMood.tabType;
        // Only tab types 1 and 3 navigate; other types ignore the tap.
        if (typeId == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("CRICLE_NAME", circleMood.circleName);
            bundle.putString("EVENT_URL", circleMood.shareUrl);
            bundle.putInt("CONTENT_ID", circleMood.id);
            ActivityRouter.jump(MineActionActivity.this, "com.zentelix.homelib.view.ContentDetialActivity", bundle);
        } else if (typeId == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", circleMood.htmlLink);
            bundle.putString("ACTIVITY_TITLE", circleMood.context);
            bundle.putBoolean("SHOW_SHARE", true);
            // The picture passed on is the first entry of the ';'-separated url string.
            String[] urls = circleMood.url.split(";");
            bundle.putString("PIC_URL", urls[0]);
            bundle.putString("SHARE_URL", circleMood.shareUrl);
            bundle.putString("SHARE_DES", getString(R.string.ql_str_look_more_content));
            ActivityRouter.jump(MineActionActivity.this, "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back) {
            finish();
        }
    }


    @Override
    public void delDynamic(final int postion) {
        // The item is captured when the dialog opens. After a successful delete, that item is
        // looked up again (a refresh or load-more may have moved it) and removed if still listed.
        final ContentEntity contentEntity = mContentEntitiesList.get(postion);
        DialogUtil.showTwoButtonDialog(MineActionActivity.this, new DialogUtil.DialogParams(null,
                getResources().getString(R.string.ql_str_is_sure_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_sure_btn) {
                    // Posts of type "2" pause the video player before the delete is sent.
                    if (contentEntity.type.equals("2")) {
                        GSYVideoADManager.onPause();
                    }
                    // The request body is JSON built from the post's id by
                    // AuthPackage.createAddPrise.
                    String json = AuthPackage.createAddPrise(contentEntity.id);
                    OkGo.<BaseResponse>post(Urls.getDelDynamic()).upJson(json)
                            .execute(new JsonCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Response<BaseResponse> response) {
                                    int at = mContentEntitiesList.indexOf(contentEntity);
                                    if (at >= 0) {
                                        mContentEntitiesList.remove(at);
                                        // With no header, the list index is also the adapter
                                        // position to notify.
                                        mRecommendAdapter.notifyItemRemoved(at);
                                    }
                                    ToastUtil.showMessage(getResources().getString(R.string.ql_str_del_success));
                                }
                            });
                }
            }
        }));
    }

    @Override
    public void clickHead(int memberId) {
        Bundle bundle = new Bundle();
        // MemberInforActivity reads this key, falling back to 0 when it is absent.
        bundle.putInt("MEMBER_ID",memberId);
        ActivityRouter.jump(MineActionActivity.this,"com.zentelix.minelib.view.MemberInforActivity",bundle);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
