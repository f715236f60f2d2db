/*
 * Shows one circle's detail page: a header view with the circle's info above a list of its posts,
 * with pull-to-refresh, paging and post deletion. The view is built once and cached. initData asks
 * the presenter for the header info and the first page only on the first call. Presenter results
 * return through handleCricleHeadInfor, handleCricleDynamic and handleDelDynamic. Those callbacks
 * update mEntityList, which the adapter displays, and mPage, the next page to fetch.
 */
package com.zentelix.criclelib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.contract.CriclDetailyContract;
import com.zentelix.criclelib.entity.CricleContentEntity;
import com.zentelix.criclelib.headHold.CricleDetailHeadNew;
import com.zentelix.criclelib.persenter.CriclDetailyPresenter;
import com.zentelix.ninegrid.RecommendAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情
 */
public class CriclDetailFragment extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener
        , CriclDetailyContract.View
        , RecommendAdapter.OnclickShare
        , BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mView;
    private CriclDetailyContract.Presenter mPresenter;
    /**
     * The adapter is built over this list and setNewData hands it back the same list, so every
     * change here must be followed by a notify call on the adapter.
     */
    private List<ContentEntity> mEntityList = new ArrayList<>();
    private RecommendAdapter mRecommendAdapter;
    /**
     * Next page to request: it starts at 1, refresh sets it back to 1, and handleCricleDynamic
     * adds one after every response, empty or not.
     */
    private int mPage = 1;
    private int mCricleId;
    /**
     * Set once the view exists; initData does nothing before that.
     */
    private boolean isFragmentCreate;
    /**
     * Keeps initData from sending the first requests more than once.
     */
    private boolean isInitCache;
    private CricleDetailHeadNew mCricleDetailHead;

    /**
     * 新建fragnment时保存数据
     *
     * @param cricle_id 圈子id
     * @return 对象
     */
    public static CriclDetailFragment newInstance(int cricle_id) {
        // initView reads this key back and falls back to 0 when it is absent.
        Bundle args = new Bundle();
        args.putInt("CRICLE_ID", cricle_id);
        CriclDetailFragment fragment = new CriclDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a second call the cached view is returned as is, so listeners, the header and the
        // adapter are attached only once.
        if (mView == null){
            // mPresenter is assigned only in setPresenter; the object built here is not kept by
            // this fragment.
            new CriclDetailyPresenter(this);
            mCricleId = getArguments().getInt("CRICLE_ID",0);
            mView = inflater.inflate(R.layout.fragment_detail, container, false);
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_cricle);
            RecyclerView rv = mView.findViewById(R.id.recyclerview);

            mLinearLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(mLinearLayoutManager);
            mRecommendAdapter = new RecommendAdapter(mEntityList);
            mCricleDetailHead = new CricleDetailHeadNew(getContext());
            rv.setAdapter(mRecommendAdapter);
            rv.addOnScrollListener(scrollListener);

            mRecommendAdapter.setOnItemClickListener(this);
            mRecommendAdapter.setOnclickShare(this);
            mRecommendAdapter.openLoadAnimation();
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
            mRecommendAdapter.setOnLoadMoreListener(this, rv);
            // The header takes adapter position 0, so the post at list index i sits at adapter
            // position i + 1.
            mRecommendAdapter.addHeaderView(mCricleDetailHead.getmView());
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {

        // The guard makes calls before initView a no-op; initData can be re-entered safely because
        // isInitCache blocks repeat requests.
        if (!(isFragmentCreate))return;
        if (!(isInitCache)) {
            mPresenter.reqCricleHeadInfor(mCricleId);
            mPresenter.reqCricleDynamic(mCricleId,mPage);
            isInitCache = true;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // mPage has already been advanced by the previous response, so this fetches the page after
        // the last one shown.
        mPresenter.reqCricleDynamic(mCricleId,mPage);
    }

    @Override
    public void onRefresh() {
        // Both header and list are reloaded; page 1 makes handleCricleDynamic clear the old posts.
        mPage = 1;
        mPresenter.reqCricleHeadInfor(mCricleId);
        mPresenter.reqCricleDynamic(mCricleId,mPage);
    }

    @Override
    public void handleCricleHeadInfor(CricleContentEntity entity) {
        mCricleDetailHead.setDate(entity);
    }

    @Override
    public void handleCricleDynamic(int page,List<ContentEntity> entityList) {
        // Any response ends the refresh spinner, whichever request started it.
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the list; later pages are appended after ending the load-more footer's
        // loading state.
        if (page == 1){
            mEntityList.clear();
            mRecommendAdapter.setNewData(mEntityList);
        }else {
            mRecommendAdapter.loadMoreComplete();
        }
        // Example: a refresh sends page 1 and mPage is 1; the reply with 10 posts leaves mPage at
        // 2, so the next load-more asks for page 2.
        mPage ++;
        if (entityList == null || entityList.size() == 0){
            // mPage equals 2 only right after a page-1 reply, so the empty notice shows only when
            // the circle has no posts at all; an empty later page just ends paging.
            if (mPage == 2)
                mCricleDetailHead.setVisibleLoaEmpty();
            mRecommendAdapter.loadMoreEnd();
        }else{
            mCricleDetailHead.setGoneLoadEmpty();
            mEntityList.addAll(entityList);
        }
        // A full notify follows the add, since the items were added to the shared list directly
        // rather than through the adapter.
        mRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleDelDynamic(int postion) {
        // postion is an adapter position counting the header, so the list index is one less; the
        // row notification uses the adapter position.
        mEntityList.remove(postion-1);
        mRecommendAdapter.notifyItemRemoved(postion);
        ToastUtil.showMessage(getResources().getString(R.string.ql_str_del_success));
    }

    @Override
    public void showError(int code) {
        mSwipeRefreshLayout.setRefreshing(false);
        // After an error load-more is marked finished, so scrolling to the end sends no further
        // requests.
        mRecommendAdapter.loadMoreEnd();
    }

    @Override
    public void setPresenter(CriclDetailyContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void delDynamic(final int postion) {
        // Same header offset as in handleDelDynamic; the entity is read now so the dialog acts on
        // the post that was tapped.
        final ContentEntity contentEntity = mEntityList.get(postion-1);
        DialogUtil.showTwoButtonDialog(getContext(), new DialogUtil.DialogParams(null,
                getResources().getString(R.string.ql_str_is_sure_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button sends the delete; any other click in the dialog does
                // nothing here.
                if (v.getId() == R.id.dialog_sure_btn) {
                    // Type "2" marks a video post, whose playback is paused before it is removed.
                    if (contentEntity.type.equals("2"))
                        GSYVideoADManager.onPause();//停止播放视频
                    // The adapter position goes to the presenter and comes back to
                    // handleDelDynamic once the delete succeeds.
                    mPresenter.reqDelDynamic(postion,contentEntity.id);
                }
            }
        }));
    }

    @Override
    public void clickHead(int member_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("MEMBER_ID", member_id);
        ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.MemberInforActivity", bundle);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Here position indexes mEntityList directly, with no header offset.
        ContentEntity entity = mEntityList.get(position);

        int tabType = entity.tabType;
        // Tab type 1 opens the content detail screen and type 3 opens a web page; any other type
        // does nothing on tap.
        if (tabType == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("CRICLE_NAME",entity.circleName);
            bundle.putInt("CONTENT_ID", entity.id);
            bundle.putString("EVENT_URL", entity.shareUrl);
            ActivityRouter.jump(getContext(), "com.zentelix.homelib.view.ContentDetialActivity", bundle);
        } else if (tabType == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", entity.htmlLink);
            bundle.putString("ACTIVITY_TITLE", entity.context);
            bundle.putBoolean("SHOW_SHARE", true);
            // url holds picture addresses joined by ';'; the first one is the share picture, or
            // the whole string if it has no ';'.
            bundle.putString("PIC_URL", entity.url.split(";")[0]);
            bundle.putString("SHARE_URL", entity.shareUrl);
            bundle.putString("SHARE_DES", getString(R.string.ql_str_look_more_content));
            ActivityRouter.jump(getContext(), "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        }
    }
}
