/*
 * Shows a vertical feed of travel posts with a banner header, pull-to-refresh, adapter-driven
 * load-more and a publish button. initView builds and wires the views once. The first visible
 * initData call runs onRefresh, which fetches the banner and page 1 side by side, and then
 * receiveAdDownload. getPageDate pages the feed through mPage: page 1 replaces listTravel, later
 * pages append to it, and an empty page ends loading. Adapter callbacks open post details, member
 * profiles or the publish screen, and deletions remove a post once the server confirms.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.homelib.R;
import com.zentelix.homelib.entity.RecommentNewEntity;
import com.zentelix.homelib.headHold.RecommendHead;
import com.zentelix.ninegrid.RecommendAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides refresh and item taps, the fragment takes the adapter's load-more requests and its
 * share-row callbacks, delDynamic and clickHead.
 */
public class TravelFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener,
        RecommendAdapter.OnclickShare,
        View.OnClickListener {

    private String TAG = TravelFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private RecommendAdapter mRecommendAdapter;
    private View view;
    /**
     * Backing list for mRecommendAdapter, cleared and appended in place by getPageDate and shrunk
     * by delDynamic.
     */
    private List<ContentEntity> listTravel = new ArrayList<>();
    private RecommendHead mRecommendHead;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvPublish;
    private boolean isInitCache = false;
    private boolean isFragmentCreate = false;
    /**
     * Number of the next feed page; onRefresh sets it to 1 and each successful page increments it.
     */
    private int mPage = 1;
    /**
     * This circle name and mCricleId are the values handed to the publish screen in onClick.
     */
    private String mCricleName = "旅友";
    private int mCricleId = 3;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TAG", TAG);
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_travel, container, false);
            mRecommendHead = new RecommendHead(getContext());
            mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh_travel);
            mRecyclerView = view.findViewById(R.id.recycleview_travel);
            mTvPublish = view.findViewById(R.id.tv_travel_publish);
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecommendAdapter = new RecommendAdapter(listTravel);
            mRecyclerView.setAdapter(mRecommendAdapter);
            // The banner header takes adapter position 0, one ahead of the first post, which is
            // why delDynamic subtracts one to index listTravel.
            mRecommendAdapter.addHeaderView(mRecommendHead.getmView());
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Binds load-more to this RecyclerView, so the adapter calls onLoadMoreRequested as
            // the list nears its end.
            mRecommendAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecommendAdapter.setOnItemClickListener(this);
            mRecommendAdapter.setOnclickShare(this);
            mRecyclerView.addOnScrollListener(scrollListener);
            mTvPublish.setOnClickListener(this);
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        // Same one-time gate as the lesson screen: it needs a visible, built fragment, and
        // isInitCache blocks any repeat.
        if (isVisible && isFragmentCreate && !isInitCache) {
            onRefresh();
            receiveAdDownload();
            isInitCache = true;
        }

    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // The banner request runs on its own. A null data list leaves the header as it was, and
        // errors are ignored.
        OkGo.<BaseResponse<List<RecommentNewEntity>>>get("https://app-server.example/web/banner/homeTravel").execute(new JsonCallback<BaseResponse<List<RecommentNewEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<RecommentNewEntity>>> response) {
                List<RecommentNewEntity> list = response.body().data;
                if (null==list) return;
                mRecommendHead.setBannerDate(list);
                mRecommendHead.setVisibiliTvChangeContent();
            }

            @Override
            public void onError(Response<BaseResponse<List<RecommentNewEntity>>> response) {
            }
        });
        getPageDate();
        // Each refresh sets the adapter's scrolling flag back to false; setScroll passes later
        // values through to the adapter.
        mRecommendAdapter.setScrolling(false);

    }

    @Override
    protected void setScroll(boolean isCanScroll) {
        // The base class handles the value first, and then the adapter gets the same flag.
        super.setScroll(isCanScroll);
        mRecommendAdapter.setScrolling(isCanScroll);
    }

    private void getPageDate() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getTravelPage(mPage)).execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<ContentEntity> travelList = response.body().data.records;
                // As in the lesson screen, page 1 swaps in the cleared list, and later pages end
                // the pending load-more first.
                if (mPage == 1) {
                    listTravel.clear();
                    mRecommendAdapter.setNewData(listTravel);
                } else mRecommendAdapter.loadMoreComplete();
                // Incremented even for an empty page, so the next load-more request asks for the
                // page after it.
                mPage++;
                if (null == travelList || travelList.size() == 0) {
                    mRecommendAdapter.loadMoreEnd();
                } else {
                    listTravel.addAll(travelList);
                }
                mRecommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(response.code());
                // Puts the adapter's load-more footer into its failed state. mPage does not
                // change, so another request asks for the same page.
                mRecommendAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests whatever page mPage currently points to.
        getPageDate();
    }

    @Override
    protected void doOtherAction(Intent intent) {
        // Only logs the CONTENTENTITY extra of the incoming intent.
        Log.d("TAOTAO", TravelFragment.class.getSimpleName() + ":" + intent.getStringExtra("CONTENTENTITY"));

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is used as a direct index into listTravel.
        ContentEntity contentEntity = listTravel.get(position);
        getContext().startActivity(new Intent(getContext(), ContentDetialActivity.class)
                .putExtra("CRICLE_NAME", contentEntity.circleName)
                .putExtra("CONTENT_ID", contentEntity.id)
                .putExtra("EVENT_URL", contentEntity.shareUrl));
    }

    /**
     * 删除点击回调
     */
    @Override
    public void delDynamic(int position) {
        // Here the position includes the header row, so the post sits at position - 1 in
        // listTravel.
        ContentEntity contentEntity = listTravel.get(position - 1);
        DialogUtil.showTwoButtonDialog(getContext(), new DialogUtil.DialogParams(null,
                getResources().getString(R.string.ql_str_is_sure_del), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_sure_btn) {
                    // Before deleting a post of type "2", video playback through GSYVideoADManager
                    // is paused.
                    if (contentEntity.type.equals("2")) {
                        GSYVideoADManager.onPause();
                    }
                    // The request body is built from the post id with AuthPackage.createAddPrise
                    // and posted as JSON.
                    String body = AuthPackage.createAddPrise(contentEntity.id);
                    OkGo.<BaseResponse>post(Urls.getDelDynamic()).upJson(body).execute(new JsonCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response) {
                            // The item is removed only after the server succeeds: the list index
                            // is position - 1, while notifyItemRemoved takes the adapter position
                            // that includes the header.
                            listTravel.remove(position - 1);
                            mRecommendAdapter.notifyItemRemoved(position);
                            ToastUtil.showMessage(mRecyclerView.getResources().getString(R.string.ql_str_del_success));
                        }
                    });
                }
            }
        }));

    }

    @Override
    public void clickHead(int memberId) {
        // Opens the member profile screen by class name through ActivityRouter, passing the tapped
        // member's id as MEMBER_ID.
        Bundle bundle = new Bundle();
        bundle.putInt("MEMBER_ID", memberId);
        ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.MemberInforActivity", bundle);
    }

    @Override
    public void onClick(View view) {
        // The publish button opens the publish screen by class name, passing this feed's circle
        // name and id.
        if (view.getId() == R.id.tv_travel_publish) {
            Bundle bundle = new Bundle();
            bundle.putString("CRICLE_NAME", mCricleName);
            bundle.putInt("CRICLE_ID", mCricleId);
            ActivityRouter.jump(getContext(), "com.zentelix.criclelib.view.PublichActivity", bundle);
        }
    }
}
