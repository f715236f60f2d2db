/*
 * Shows one circle, picked by the CRICLE_ID intent extra, as a header above a paged list of its
 * posts. onCreate wires the views and then requests the circle detail. Only after that request
 * succeeds with data is the first page of posts requested. Pull-to-refresh and load-more reuse the
 * same page loader, driven by the shared mPage counter. Header callbacks, item taps, the publish
 * button and the adapter's delete and avatar callbacks are handled here, and a scroll listener
 * pauses list video that leaves the visible range.
 */
package com.zentelix.criclelib.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.decoration.CricleItemDecoration;
import com.zentelix.criclelib.entity.CricleContentEntity;
import com.zentelix.criclelib.headHold.CricleDetailHead;
import com.zentelix.ninegrid.RecommendAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class CricleDetaileActivity extends BaseActivity implements CricleDetailHead.OnClickHead,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RecommendAdapter.OnclickShare {

  private SwipeRefreshLayout mSwipeRefreshLayout;
  private RecyclerView mRecyclerView;
  private TextView mTvHotContent, mTvPublish;
  private RecommendAdapter mRecommendAdapter;
  private CricleDetailHead mCricleDetailHead;
  /**
   * Taken from the CRICLE_ID extra, 0 when absent; used for the detail, post and publish requests.
   */
  private int mCriclrId;
  /**
   * Null until the detail request succeeds; publish clicks are ignored while it is null.
   */
  private CricleContentEntity mCricleContentEntity;

  private List<ContentEntity> mContentEntities = new ArrayList<>();
  /**
   * The next page to request, starting at 1; refresh resets it and each accepted page response
   * advances it.
   */
  private int mPage = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cricle_detaile);
    initView();
    initCircleDate();
  }

  private void initView() {

    Log.d("TAOTAO", "CricleDetaileActivity:" + YueyunClient.getSelfId());

    mCriclrId = getIntent().getIntExtra("CRICLE_ID", 0);
    mSwipeRefreshLayout = findView(R.id.swiperefresh_cricle_detail);
    mRecyclerView = findView(R.id.recyclerView_cricle_detail);
    mTvHotContent = findView(R.id.tv_hot_content);
    mTvPublish = findView(R.id.tv_publish);

    mLinearLayoutManager = new LinearLayoutManager(this);
    // The adapter holds the same list object that the loader clears and fills, so changes show
    // after notifyDataSetChanged.
    mRecommendAdapter = new RecommendAdapter(mContentEntities, false);
    mCricleDetailHead = new CricleDetailHead(this);

    mRecyclerView.addItemDecoration(new CricleItemDecoration(this));
    mRecyclerView.setLayoutManager(mLinearLayoutManager);
    mRecyclerView.setAdapter(mRecommendAdapter);
    // The header takes adapter position 0, so header-inclusive positions are one higher than
    // indices in mContentEntities.
    mRecommendAdapter.addHeaderView(mCricleDetailHead.getmView());
    mCricleDetailHead.setmClickHead(this);
    //隐藏热门圈子
    mTvHotContent.setVisibility(View.GONE);

    mRecyclerView.addOnScrollListener(mScrollListener);
    mSwipeRefreshLayout.setOnRefreshListener(this);//刷新
    // 加载更多
    mRecommendAdapter.setOnLoadMoreListener(this, mRecyclerView);//加载更多
    mRecommendAdapter.setOnItemClickListener(this); //item触发的点击事件
    mRecommendAdapter.setOnclickShare(this);  //删除动态
    mTvPublish.setOnClickListener(this);
  }

  private void initCircleDate() {
    OkGo.<BaseResponse<CricleContentEntity>>get(Urls.getCricleDetailById(mCriclrId))
        .execute(new JsonCallback<BaseResponse<CricleContentEntity>>() {
          @Override
          public void onSuccess(Response<BaseResponse<CricleContentEntity>> response) {
            // If the data is null, nothing more happens: no header data and no post request.
            CricleContentEntity cricleContentEntity = response.body().data;
            if (cricleContentEntity != null) {
              mCricleContentEntity = cricleContentEntity;
              //如果当前页面已经销毁则取消设置数据
              if (!UIUtils.isDestroy(CricleDetaileActivity.this)) {
                // The detail is kept even when the screen is already destroyed, but the header is
                // filled only while the screen is alive.
                mCricleDetailHead.setDate(response.body().data);
              }
              //请求圈子动态
              getCricleDynamic();
            }
          }

          @Override
          public void onError(Response<BaseResponse<CricleContentEntity>> response) {
            super.onError(response);
          }
        });
  }

  @Override
  public void onRefresh() {
    // Going back to page 1 makes the next response replace the list; a page still in flight no
    // longer matches mPage and is dropped.
    mPage = 1;
    getCricleDynamic();
    mRecommendAdapter.setScrolling(false);
  }

  private void getCricleDynamic() {
    // A page that a refresh made stale while it was loading is dropped.
    final int page = mPage;
    OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getCricleDynamic(mCriclrId, mPage))
        .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
          @Override
          public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
            // Example: page 3 is loading when a refresh sets mPage to 1; the page 3 response sees
            // 3 != 1 and returns without touching the list or the spinner.
            if (page != mPage) {
              return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            List<ContentEntity> contentEntityList = response.body().data.records;
            // Page 1 clears the list and hands it to the adapter again; later pages end the
            // load-more spinner.
            if (mPage == 1) {
              mContentEntities.clear();
              mRecommendAdapter.setNewData(mContentEntities);
            } else {
              mRecommendAdapter.loadMoreComplete();
            }
            // mPage is advanced before the empty check, so mPage == 2 below means the first page
            // has just come back.
            mPage++;
            if (contentEntityList == null || contentEntityList.size() == 0) {
              // An empty first page shows the header's empty hint; an empty later page only ends
              // load-more.
              if (mPage == 2) {
                mCricleDetailHead.setVisibleLoaEmpty();
              }
              mRecommendAdapter.loadMoreEnd();
            } else {
              mCricleDetailHead.setGoneLoadEmpty();
              mContentEntities.addAll(response
                  .body().data.records);
            }
            mRecommendAdapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
            // mPage is not advanced on error, so the next load asks for the same page again.
            super.onError(response);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtil.showMessage(response.code());
            Log.d("TAOTAO", "onError:" + response.getException());
          }
        });
  }

  //head点击事件
  @Override
  public void clickBack() {
    finish();
  }

  //加载更多
  @Override
  public void onLoadMoreRequested() {
    // Loads whatever page mPage points at, which the last accepted response advanced.
    getCricleDynamic();
  }

  //发布动态
  @Override
  public void onClick(View v) {
    // Publish waits for the circle detail, which names the circle.
    if (v.getId() == R.id.tv_publish && mCricleContentEntity != null) {
      startActivity(new Intent(this, PublichActivity.class)
          .putExtra("CRICLE_NAME", mCricleContentEntity.name)
          .putExtra("CRICLE_ID", mCriclrId));
    }
  }

  //item的点击事件
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    ContentEntity entity = mContentEntities.get(position);

    // The detail screen is opened by class name through ActivityRouter with circle name, content
    // id and share URL.
    Bundle bundle = new Bundle();
    bundle.putString("CRICLE_NAME", entity.circleName);
    bundle.putInt("CONTENT_ID", entity.id);
    bundle.putString("EVENT_URL", entity.shareUrl);

    ActivityRouter.jump(this, "com.zentelix.homelib.view.ContentDetialActivity", bundle);
  }

  //删除动态
  @Override
  public void delDynamic(int postion) {
    // postion counts the header row, so the list index is one less: position 3 reads index 2, and
    // after deletion notifyItemRemoved gets the header-inclusive 3.
    ContentEntity contentEntity = mContentEntities.get(postion - 1);
    DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams(null,
        getResources().getString(R.string.ql_str_is_sure_del),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (v.getId() == R.id.dialog_sure_btn) {
              // For type "2" posts, GSYVideoADManager is paused before the delete request.
              if (contentEntity.type.equals("2")) {
                GSYVideoADManager.onPause();
              }
              //调用删除动态接口删除资源
              String delDynamicMessage = AuthPackage.createAddPrise(contentEntity.id);
              OkGo.<BaseResponse>post(Urls.getDelDynamic())
                  .upJson(delDynamicMessage)
                  .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                      // The post is removed from the list only after the server confirms; there is
                      // no onError override here.
                      mContentEntities.remove(postion - 1);
                      mRecommendAdapter.notifyItemRemoved(postion);
                      ToastUtil.showMessage(getResources().getString(R.string.ql_str_del_success));
                    }
                  });
            }
          }
        });
    DialogUtil.showTwoButtonDialog(this, dialogParams);
  }

  //head点击事件
  @Override
  public void clickHead(int memberId) {

    Bundle bundle = new Bundle();
    bundle.putInt("MEMBER_ID", memberId);
    // The member profile screen is opened by class name with the tapped member id.
    ActivityRouter.jump(this, "com.zentelix.minelib.view.MemberInforActivity", bundle);
  }

  private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

    int mRvScrollY = 0;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      mRvScrollY += dy;
      mRecommendAdapter.setScrolling(false);//控制是否播放

      //获取第一个和最后一个可见的位置信息
      firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
      lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
      visibleCount = lastVisibleItem - firstVisibleItem;

      // getPlayPosition is negative when nothing plays. A video tagged with RecommendAdapter.TAG
      // pauses once its position leaves the first-to-last visible range; for example, playing at 2
      // with 5 to 9 visible pauses it.
      if (GSYVideoManager.instance().getPlayPosition() >= 0) {
        //当前播放的位置
        int position = GSYVideoManager.instance().getPlayPosition();
        //对应的播放列表TAG
        if (GSYVideoManager.instance().getPlayTag().equals(RecommendAdapter.TAG) && (position <
            firstVisibleItem || position > lastVisibleItem)) {
          //滑出可见范围时暂停播放
          GSYVideoManager.onPause();
        }
      }
    }
  };
}
