/*
 * Shows the follow tab, which switches one RecyclerView between two adapters: suggested users with
 * a one-key follow button, or a paged feed of content from followed users. A suggestion request,
 * sent when the fragment first becomes visible and on each pull-to-refresh, picks the mode. A
 * response message of "1" shows the suggestions; any other message swaps in the feed adapter and
 * loads feed pages. The set of ids to follow starts as every suggested user and changes as rows
 * are tapped. A successful follow post clears the suggestions and switches to the feed.
 */
package com.zentelix.homelib.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.baselib.widget.dialog.CommentDailog;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.AttentionPersonAdapter;
import com.zentelix.ninegrid.RecommendAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 说明：关注fragment
 */

public class AttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemClickListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, RecommendAdapter.OnclickShare{

    /**
     * Used only as log text when the view is requested.
     */
    private String TAG = AttentionFragment.class.getSimpleName();
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecommendAdapter mAttentionAdapter;
    private AttentionPersonAdapter mAttentionPersonAdapter;
    private EmptyView mEmptyView;
    /**
     * Backing list for the feed adapter. Feed callbacks clear or extend this list, then notify the
     * adapter.
     */
    private List<ContentEntity> listRecommen = new ArrayList<>();
    /**
     * Backing list for the suggested-user adapter. It is replaced on each suggestion load and
     * emptied after a successful follow.
     */
    private List<SimpleResponse.User> mUsersList = new ArrayList<>();
    private CommentDailog mCommentDailog;
    private TextView mTvAttention;
    /**
     * Set once the view exists, so initData never reaches views that are still null.
     */
    private boolean isFragmentCreate = false;
    /**
     * Stops initData from loading again when the fragment becomes visible a second time.
     */
    private boolean isInitCache = false;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TAG",TAG);
        // The inflated view is kept in a field. Later calls return the same hierarchy, and
        // adapters and listeners are wired only once.
        if (view == null){
            mEmptyView = new EmptyView(getContext());
            view = inflater.inflate(R.layout.fragment_attention,container,false);
            mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh_attention);
            mRecyclerView = view.findViewById(R.id.recycleview_attention);
            mTvAttention = view.findViewById(R.id.tv_one_key_attention);

            mLinearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mAttentionAdapter = new RecommendAdapter(listRecommen);
            mAttentionPersonAdapter = new AttentionPersonAdapter(getContext(),mUsersList);
            // Suggestions are shown first; the suggestion response decides whether the feed
            // adapter replaces them.
            mRecyclerView.setAdapter(mAttentionPersonAdapter);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            // Both adapters report item clicks to the same onItemClick, which tells them apart by
            // adapter type.
            mAttentionPersonAdapter.setOnItemClickListener(this);
            //加载更多监听
            mAttentionAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mTvAttention.setOnClickListener(this);
            mAttentionAdapter.setOnItemClickListener(this);
            mAttentionAdapter.setOnclickShare(this);
            // The empty view belongs to the feed adapter only, so it shows only when the feed has
            // no items.
            mAttentionAdapter.setEmptyView(mEmptyView.getView());
            mRecyclerView.addOnScrollListener(scrollListener);
            isFragmentCreate = true;
        }

        return view;
    }

    @Override
    protected void initData() {
        // Loads only when the fragment is visible, its view has been created, and no load has
        // happened yet.
        if (isVisible && isFragmentCreate && !isInitCache){
            getAttentionList();
            isInitCache = true;
        }

    }

    /**
     * Ids of the suggested users to follow. Each suggestion load refills it with every suggested
     * id. Tapping a row removes that user or adds them back, and the follow request sends whatever
     * remains.
     */
    private Set<Integer> listId = new HashSet<>();
    private void getAttentionList() {


            OkGo.<BaseResponse<BaseEntity<SimpleResponse.User>>>get(Urls.getSuggesteFollow())
                    .execute(new JsonCallback<BaseResponse<BaseEntity<SimpleResponse.User>>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<BaseEntity<SimpleResponse.User>>> response) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null){
                                // A message of "1" keeps suggestion mode; anything else means the
                                // feed is shown instead.
                                if (baseResponse.message.equals("1")) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mTvAttention.setVisibility(View.VISIBLE);
                                    List<SimpleResponse.User> users = response.body().data.records;
                                    // With a null records list, the previous suggestions and ids
                                    // stay as they were.
                                    if (users != null) {
                                        // Clearing first means ids from an earlier suggestion load
                                        // cannot be carried into the follow request.
                                        listId.clear();
                                        for (int i = 0; i < users.size(); i++) {
                                            listId.add(users.get(i).id);
                                        }
                                        mUsersList.clear();
                                        mUsersList.addAll(users);
                                        // The adapter is set again because an earlier response or
                                        // follow may have switched the view to the feed adapter.
                                        mRecyclerView.setAdapter(mAttentionPersonAdapter);
                                        mAttentionPersonAdapter.notifyDataSetChanged();
                                    }
                                    Log.d("TAOTAO", "listId:" + listId.size());
                                } else {
                                    //设置一键关注按钮为不显示
                                    mTvAttention.setVisibility(View.GONE);
                                    // The feed loads from the current mPage. This is 1 on first
                                    // load and after a refresh, because onRefresh resets it.
                                    mRecyclerView.setAdapter(mAttentionAdapter);
                                    getUserDyamic();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<BaseEntity<SimpleResponse.User>>> response) {
                            super.onError(response);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // On failure the view falls back to the suggestion adapter with
                            // whatever suggestions it last held.
                            mRecyclerView.setAdapter(mAttentionPersonAdapter);
                            ToastUtil.showMessage(response.code());
                        }
                    });

    }

    @Override
    protected void setScroll(boolean isScrool) {
        super.setScroll(isScrool);
        // Passes the scroll state on to the feed adapter.
        mAttentionAdapter.setScrolling(isScrool);
    }


    @Override
    public void onRefresh() {
        // Resetting the page makes the next feed load clear the old items and restart from page 1.
        mPage = 1;
        mAttentionAdapter.setScrolling(false);
        getAttentionList();
    }

    /**
     * The next feed page to request. After a refresh the first load asks for page 1 and leaves
     * this at 2, so the next load-more asks for page 2.
     */
    private int mPage = 1;

    private void getUserDyamic() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getFollowPage(mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.body().data != null) {
                            if (response.body().data.records != null) {
                                List<ContentEntity> list = response.body().data.records;
                                // Page 1 empties the list, then rebinds it as the adapter's data.
                                // Later pages only end the load-more spinner before their items
                                // are appended.
                                if (mPage == 1) {
                                    listRecommen.clear();
                                    mAttentionAdapter.setNewData(listRecommen);
                                } else {
                                    mAttentionAdapter.loadMoreComplete();
                                }
                                // Advances even when the page is empty. A later load-more
                                // therefore asks for the page after it.
                                mPage++;
                                if (list.size() != 0) {
                                    listRecommen.addAll(list);
                                } else {
                                    // An empty page marks the feed as fully loaded, which stops
                                    // further load-more requests.
                                    mAttentionAdapter.loadMoreEnd();
                                }
                                mAttentionAdapter.notifyDataSetChanged();
                                mEmptyView.setLoadEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(response.code());
                        Log.d("TAOTAO","onError:"+response.getException());
                        // Marks load-more as failed. mPage was not advanced, so a retry asks for
                        // the same page again.
                        mAttentionAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In suggestion rows, tapping toggles the iv_change image. A selected image marks a
            // user left out of the follow set; deselecting adds the user back.
            if (adapter instanceof AttentionPersonAdapter) {
                ImageView imageView = view.findViewById(R.id.iv_change);
                // The position indexes mUsersList, the list backing the suggestion adapter.
                SimpleResponse.User user = mUsersList.get(position);
                    if (imageView.isSelected()){
                        imageView.setSelected(false);
                        listId.add(user.id);
                    }else {
                        imageView.setSelected(true);
                        listId.remove(user.id);
                    }

            } else {
                // Feed items open the content detail screen with the item's circle name, id and
                // share URL.
                ContentEntity entity = listRecommen.get(position);
                getContext().startActivity(new Intent(getContext(), ContentDetialActivity.class)
                        .putExtra("CRICLE_NAME", entity.circleName)
                        .putExtra("CONTENT_ID", entity.id)
                        .putExtra("EVENT_URL",entity.shareUrl));
            }
    }
    @Override
    public void delDynamic(int position) {

    }
    /**
     * 一键关注用户
     */
    private void getAttentionUser() {
        Log.d("TAOTAO","listIdSize:"+listId);
            // With no ids left, nothing is posted and the user is asked to choose someone to
            // follow.
            if (listId.size()>0){
            // The button is hidden before the request is sent, so it cannot be tapped again while
            // the post is in flight.
            mTvAttention.setVisibility(View.GONE);
                // AuthPackage.createAttentionUser builds the JSON body from the id set.
                String json = AuthPackage.createAttentionUser(listId);
             OkGo.<BaseResponse<String>>post(Urls.getOneKeyAttentionUser())
                     .upJson(json)
                     .execute(new JsonCallback<BaseResponse<String>>() {
                         @Override
                         public void onSuccess(Response<BaseResponse<String>> response) {
                             // After following, the suggestions are emptied, pull-to-refresh is
                             // enabled, and the view switches to the feed, which loads from the
                             // current mPage.
                             mUsersList.clear();
                             mSwipeRefreshLayout.setEnabled(true);
                             mAttentionAdapter.notifyDataSetChanged();
                             mRecyclerView.setAdapter(mAttentionAdapter);
                             getUserDyamic();

                         }

                         @Override
                         public void onError(Response<BaseResponse<String>> response) {
                             super.onError(response);
                         }
                     });
        }else {
            ToastUtil.showMessage(getString(R.string.ql_str_choose_attention_member));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_one_key_attention){
            getAttentionUser(); //一键关注用户
        }
    }




    @Override
    public void onLoadMoreRequested() {
        // Load-more is registered only on the feed adapter. It requests the page held in mPage,
        // which the last successful load already advanced.
        getUserDyamic();
    }

    @Override
    public void clickHead(int memberId) {
        Bundle bundle = new Bundle();
        bundle.putInt("MEMBER_ID",memberId);
        ActivityRouter.jump(getContext(),"com.zentelix.minelib.view.MemberInforActivity",bundle);

    }


}
