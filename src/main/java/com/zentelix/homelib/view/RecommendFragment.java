/*
 * Builds and runs a home feed screen: a pull-to-refresh list of content items under a banner
 * header, loaded one page at a time through the presenter, which answers through the handle
 * methods. The first visible start after the view is built loads page one and the banner, then
 * fires one-off requests for the promo dialog, auto sign-in and app version. The advert request
 * waits for the version answer. listRecommen backs the adapter and is changed in place; mPage is
 * the next page to ask for. Item taps open a detail screen chosen by tabType, and deletions go
 * through a confirm dialog, the presenter, then handleDelDynamic.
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
import com.lzy.okserver.OkDownload;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.yueyunsdk.YueyunConfigs;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.VisionEntity;
import com.zentelix.baselib.qiaole.service.DownloadManageService;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.homelib.R;
import com.zentelix.homelib.contract.RecommendContract;
import com.zentelix.homelib.entity.DialogEntity;
import com.zentelix.homelib.entity.RecommentNewEntity;
import com.zentelix.homelib.headHold.RecommendHead;
import com.zentelix.homelib.presenter.RecommendPresenter;
import com.zentelix.ninegrid.RecommendAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, RecommendAdapter.OnclickShare,
        RecommendContract.View {
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecommendAdapter mRecommendAdapter;
    private List<ContentEntity> listRecommen = new ArrayList<>();
    private RecommendHead mRecommendHead;
    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;
    private int mPage = 1;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // layout, adapter and presenter are not built a second time.
        if (view == null) {
            //设置下载文件的根目录
            OkDownload.getInstance().setFolder(YFileHelper.getUserDir() + "downLoadAdvert/");
            // Downloads go into a folder under the user directory, with at most three core worker
            // threads; this is set before any request runs.
            OkDownload.getInstance().getThreadPool().setCorePoolSize(3);

            view = inflater.inflate(R.layout.fragment_recommend, container, false);
            EmptyView emptyView = new EmptyView(getContext());
            mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            mRecommendAdapter = new RecommendAdapter(listRecommen);
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLinearLayoutManager);
            mRecommendHead = new RecommendHead(getContext());
            // The banner header sits at adapter position 0, ahead of all feed items; delDynamic
            // and handleDelDynamic shift positions by one for it.
            mRecommendAdapter.addHeaderView(mRecommendHead.getmView());
            recyclerView.setAdapter(mRecommendAdapter);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mRecommendAdapter.setOnItemClickListener(this);
            mRecommendAdapter.setOnLoadMoreListener(this, recyclerView);
            mRecommendAdapter.setOnclickShare(this);
            recyclerView.addOnScrollListener(scrollListener);
            emptyView.setLoadEmpty(R.drawable.ql_icon_empty, getString(R.string.ql_str_noContent));
            mRecommendAdapter.setEmptyView(emptyView.getView());
            // mPresenter is assigned only in setPresenter, and every request below goes through
            // it.
            new RecommendPresenter(this);
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        // The three flags let this block run once: only after initView has built the screen, only
        // while the fragment is visible, and never again once isInitCache is set.
        if (isVisible && isFragmentCreate && !isInitCache) {
            onRefresh();
            receiveAdDownload();
            getDialogDate();
            autoSign();
            getAppVisionInfor();
            isInitCache = true;
        }
    }

    private void autoSign() {
        mPresenter.reaAutoSign();
    }

    //获取用来弹窗的数据
    private void getDialogDate() {
        mPresenter.reqDialogInfo();
    }

    //获取做app版本的数据
    private void getAppVisionInfor() {
        mPresenter.reqAppVersionInfor();
    }

    @Override
    public void handleAppVersionInfor(VisionEntity visionEntity) {
        YLog.d("TAOTAO", "handleAppVersionInfor:" + visionEntity.toString());
        if (UIUtils.compareVersion(getContext(), visionEntity.getAppVersion()) == -1) {
            DialogUtil.showTwoButtonDialog(getContext(), new DialogUtil.DialogParams(getString(R.string.ql_str_vision_update), visionEntity.getDetailparagraph(), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.dialog_sure_btn) {
                        getActivity().startService(new Intent(getContext(), DownloadManageService.class));
                        ToastUtil.showMessage(getString(R.string.ql_str_start_silent_upgrade));
                    } else if (view.getId() == R.id.dialog_cancel_btn) {
                        mPresenter.reqAdvert();
                    }
                }
            }));
        } else {
            mPresenter.reqAdvert();
        }

    }

    @Override
    public void handleAutoSign(User user) {
        ToastUtil.showAutoSign(getString(R.string.ql_str_sign_success), String.format(getResources().getString(R.string.ql_str_sigin_add_integral), user.integral));
    }

    @Override
    public void handleDialogInfor(final DialogEntity dialogEntity) {
        YLog.d("TAOTAO", "handleDialogInfor:" + dialogEntity);
        DialogUtil.showActivityDialog(getContext(), new DialogUtil.DialogParams(dialogEntity.showBtn, dialogEntity.pic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_go_activity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", dialogEntity.url);
                    bundle.putString("ACTIVITY_TITLE", dialogEntity.title);
                    bundle.putBoolean("SHOW_SHARE", true);
                    bundle.putString("PIC_URL", dialogEntity.shareLogoUrl);
                    bundle.putString("SHARE_URL", dialogEntity.shareUrl);
                    bundle.putString("SHARE_DES", dialogEntity.detailparagraph);
                    ActivityRouter.jump(getContext(), "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mPresenter.reqRecommendBanner();
        getPageDate();
        mRecommendAdapter.setScrolling(false);
    }

    @Override
    public void handleRecommendBanner(List<RecommentNewEntity> recommendNewBanners) {
        mRecommendHead.setBannerDate(recommendNewBanners);
        mRecommendHead.setGoneTvChangeContent();
    }

    //获取分页的数据
    private void getPageDate() {
        mPresenter.reqRecommendContent(mPage);
    }

    @Override
    public void handleRecommendContent(BaseEntity<ContentEntity> contentPage) {
        mSwipeRefreshLayout.setRefreshing(false);
        List<ContentEntity> contentEntities = contentPage.records;
        if (mPage == 1) {
            listRecommen.clear();
            mRecommendAdapter.setNewData(listRecommen);
        } else {
            mRecommendAdapter.loadMoreComplete();
        }
        mPage = mPage + 1;
        if (contentEntities == null || contentEntities.size() == 0) {
            mRecommendAdapter.loadMoreEnd();

        } else {
            listRecommen.addAll(contentEntities);
        }
        mRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setScroll(boolean isScroll) {
        super.setScroll(isScroll);
        mRecommendAdapter.setScrolling(isScroll);
    }

    @Override
    public void onLoadMoreRequested() {
        getPageDate();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContentEntity contentEntity = listRecommen.get(position);
        int type = contentEntity.tabType;
        if (type == 2) {
            startActivity(new Intent(getContext(), SchoolDetailActicityNew.class).putExtra("CONTENT_ID", contentEntity.id));
        } else if (type == 1) {
            startActivityForResult(new Intent(getContext(), ContentDetialActivity.class).putExtra("CRICLE_NAME", contentEntity.circleName).putExtra("CONTENT_ID", contentEntity.id).putExtra("EVENT_URL", contentEntity.shareUrl),
                    10001);
        } else if (type == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", contentEntity.htmlLink);
            bundle.putString("ACTIVITY_TITLE", contentEntity.context);
            bundle.putBoolean("SHOW_SHARE", true);
            // url holds semicolon-separated entries and only the first is shared as the picture,
            // so "a.jpg;b.jpg" gives "a.jpg".
            bundle.putString("PIC_URL", contentEntity.url.split(";")[0]);
            bundle.putString("SHARE_URL", contentEntity.shareUrl);
            bundle.putString("SHARE_DES", getString(R.string.ql_str_look_more_content));
            ActivityRouter.jump(getContext(), "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        }

    }

    @Override
    public void delDynamic(final int postion) {
        // The position arrives counting the header, so the item is read at position minus one;
        // position 3 reads list index 2.
        final ContentEntity contentEntity = listRecommen.get(postion - 1);
        DialogUtil.showTwoButtonDialog(getContext(), new DialogUtil.DialogParams(null, getResources().getString(R.string.ql_str_is_sure_del), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_sure_btn) {
                    // When the item's type is "2", shared video playback is paused before the
                    // delete request.
                    if (contentEntity.type.equals("2")) {
                        GSYVideoADManager.onPause();
                    }
                    mPresenter.reqDelDynamic(contentEntity.id, postion);
                }
            }
        }));
    }

    @Override
    public void handleDelDynamic(int position) {
        listRecommen.remove(position - 1);
        mRecommendAdapter.notifyItemRemoved(position);
        ToastUtil.showMessage(view.getResources().getString(R.string.ql_str_del_success));
    }

    @Override
    protected void doOtherAction(Intent intent) {
        YLog.d("TAOTAO", "RecommendFragment      doOtherAction");
        // ACTION_ADD_DATE reloads only the feed from page 1. The banner is left as it is.
        if (Objects.equals(intent.getAction(), YueyunConfigs.ACTION_ADD_DATE)) {
            mPage = 1;
            getPageDate();
        }
    }

    @Override
    public void clickHead(int memberId) {
        Bundle bundle = new Bundle();
        bundle.putInt("MEMBER_ID", memberId);
        ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.MemberInforActivity", bundle);
    }

    @Override
    public void showError(int code) {
        // Any error code stops the refresh spinner and fails a pending load-more (a tap on the
        // footer asks for the same page again). No message is shown.
        mSwipeRefreshLayout.setRefreshing(false);
        mRecommendAdapter.loadMoreFail();
    }
    private RecommendContract.Presenter mPresenter;
    @Override
    public void setPresenter(RecommendContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
