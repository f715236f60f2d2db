/*
 * Shows another member's profile and that member's posts in one scrolling list. The member id
 * comes from the MEMBER_ID intent extra. A refresh first loads the member's details into a header
 * built by MemberHold, and only when that returns a user does it request the first page of the
 * member's posts. Later pages come from the adapter's load-more callback, with mPage carrying the
 * next page number across both paths. Tapping an item opens a detail or web screen chosen by its
 * tab type, and deleting a post asks for confirmation before the delete request is sent and the
 * row is removed.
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
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;
import com.zentelix.minelib.headHold.MemberHold;
import com.zentelix.ninegrid.RecommendAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;

import java.util.ArrayList;
import java.util.List;

public class MemberInforActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, RecommendAdapter.OnclickShare {
    private TextView mTvBack;
    private RecommendAdapter mRecommendAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<ContentEntity> mContentEntityList = new ArrayList<>();
    /**
     * Next page to request: reset to 1 by onRefresh and incremented after every successful page,
     * whether or not it held items.
     */
    private int mPage = 1;
    private MemberHold mMemberHold;
    /**
     * Stays 0 when the launching intent has no MEMBER_ID extra.
     */
    private int mMemberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_infor);
        initView();
        // Runs the first load through the same path a swipe uses, so the header and the first page
        // load together.
        onRefresh();

    }

    private void initView() {
        mMemberId = getIntent().getIntExtra("MEMBER_ID", 0);
        mTvBack = findView(R.id.tv_mine_back);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_member);
        RecyclerView recyclerView = findView(R.id.recycleview_member);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mMemberHold = new MemberHold(this);
        mRecommendAdapter = new RecommendAdapter(mContentEntityList);
        recyclerView.setAdapter(mRecommendAdapter);
        // Because of this header, adapter positions are one higher than list indices, which
        // delDynamic has to account for.
        mRecommendAdapter.addHeaderView(mMemberHold.getmView());
        mRecommendAdapter.setOnLoadMoreListener(this, recyclerView);
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnclickShare(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvBack.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset before the header request is sent, so the posts request chained from
        // its success asks for page 1 and replaces the list.
        mPage = 1;
        OkGo.<BaseResponse<User>>get(Urls.getMemberInforById(mMemberId))
                .execute(new JsonCallback<BaseResponse<User>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<User>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        User userEntity = response.body().data;
                        if (userEntity != null) {
                            mMemberHold.setHeadDate(userEntity);
                            // Posts are requested only after a non-null user comes back. A null
                            // user just stops the spinner and leaves the old list in place.
                            getMemberDate();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<User>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                    }
                });
        // This runs right after the request is queued, not when it finishes.
        mRecommendAdapter.setScrolling(false);
    }

    @Override
    protected void setScroll(boolean isScroll) {
        super.setScroll(isScroll);
        // Passes the scroll state on to the adapter as well.
        mRecommendAdapter.setScrolling(isScroll);
    }

    private void getMemberDate() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getUserDynamicById(mMemberId, mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        BaseEntity<ContentEntity> data = response.body().data;
                        // A missing data object and a missing records list are both treated as an
                        // empty page.
                        List<ContentEntity> contentList = data == null ? null : data.records;
                        // Page 1 clears the shared list and hands it back to the adapter with
                        // setNewData; any later page only ends the adapter's loading state.
                        if (mPage == 1) {
                            mContentEntityList.clear();
                            mRecommendAdapter.setNewData(mContentEntityList);
                        } else {
                            mRecommendAdapter.loadMoreComplete();
                        }
                        mPage++;
                        if (contentList == null || contentList.size() == 0) {
                            // Example: a refresh sets mPage to 1; an empty first reply raises it
                            // to 2, so the header shows its empty marker. An empty reply for page
                            // 3 raises it to 4 and only ends paging.
                            if (mPage == 2) {
                                mMemberHold.setVisibleLoaEmpty();
                            }
                            // Marks the end of the data so the adapter stops asking for more
                            // pages.
                            mRecommendAdapter.loadMoreEnd();
                        } else {
                            mMemberHold.setGoneLoadEmpty();
                            mContentEntityList.addAll(contentList);
                        }
                        // A full notify is used because addAll changed the shared list directly.
                        mRecommendAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                        YLog.d("TAOTAO", "onError:" + response.getException());
                        // mPage is not incremented on failure, so a retried load-more asks for the
                        // same page again.
                        mRecommendAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        getMemberDate();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContentEntity item = mContentEntityList.get(position);
        int typeId = item.tabType;
        // Only tab types 1 and 3 navigate; any other type ignores the tap. Both target screens are
        // opened by class name through ActivityRouter.
        if (typeId == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("CRICLE_NAME", item.circleName);
            bundle.putInt("CONTENT_ID", item.id);
            bundle.putString("EVENT_URL", item.shareUrl);
            ActivityRouter.jump(MemberInforActivity.this, "com.zentelix.homelib.view.ContentDetialActivity", bundle);
        } else if (typeId == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", item.htmlLink);
            bundle.putString("ACTIVITY_TITLE", item.context);
            bundle.putBoolean("SHOW_SHARE", true);
            // The picture passed on is the first entry of the ';'-separated url string.
            String[] urls = item.url.split(";");
            bundle.putString("PIC_URL", urls[0]);
            bundle.putString("SHARE_URL", item.shareUrl);
            bundle.putString("SHARE_DES", getString(R.string.ql_str_look_more_content));
            ActivityRouter.jump(MemberInforActivity.this, "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        }
    }

    @Override
    public void delDynamic(final int postion) {
        // postion counts the header view, the list does not
        final ContentEntity contentEntity = mContentEntityList.get(postion - 1);
        DialogUtil.showTwoButtonDialog(MemberInforActivity.this, new DialogUtil.DialogParams(null,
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
                                    // The list index and the adapter position differ by one
                                    // because of the header, and both come from the position
                                    // captured when the dialog opened.
                                    mContentEntityList.remove(postion - 1);
                                    mRecommendAdapter.notifyItemRemoved(postion);
                                    ToastUtil.showMessage(getResources().getString(R.string.ql_str_del_success));
                                }
                            });
                }
            }
        }));

    }

    @Override
    public void clickHead(int memberId) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
