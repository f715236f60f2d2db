/*
 * Shows one list of users: the signed-in user's fans for type 0, or the accounts they follow for
 * any other type. The type comes from the fragment arguments set by newInstance. initView builds
 * the view once and caches it, initData fetches the list on the first visible pass only, and
 * pull-to-refresh fetches again. Tapping a row opens that member's info screen.
 */
package com.zentelix.minelib.view;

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
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.FansAttentionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 粉丝列表和关注列表
 */
public class FansAndAttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
  private View mView;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private EmptyView mEmptyView;
  private RecyclerView mRecyclerView;
  private List<User> mList = new ArrayList<>();
  private FansAttentionAdapter mFansAttentionAdapter;
  /**
   * 0 selects the fans URL; any other value selects the attention URL.
   */
  private int fansType = 0;

  public FansAndAttentionFragment() {
  }

  private boolean isFragmentCreate = false;
  /**
   * Set after the first fetch so that later visible passes do not reload; after that only
   * pull-to-refresh fetches.
   */
  private boolean isInitCache = false;

  /**
   * The type is stored in the arguments Bundle, where initView reads it.
   */
  public static FansAndAttentionFragment newInstance(int type) {
    FansAndAttentionFragment fragment = new FansAndAttentionFragment();
    Bundle args = new Bundle();
    args.putInt("FANS_ATTENTION_TYPE", type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Later calls return the cached view without inflating or binding again.
    if (mView == null) {

      fansType = getArguments().getInt("FANS_ATTENTION_TYPE");
      mEmptyView = new EmptyView(getContext());
      mView = inflater.inflate(R.layout.fragment_fans_attention,container,false) ;
      mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_fans);
      mRecyclerView = mView.findViewById(R.id.recycleview_fans);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      // The adapter is given mList itself, so each fetch updates it in place and only needs to
      // notify.
      mFansAttentionAdapter = new FansAttentionAdapter(getContext(), mList);
      mRecyclerView.setAdapter(mFansAttentionAdapter);
      mFansAttentionAdapter.setEmptyView(mEmptyView.getView());

      mFansAttentionAdapter.setOnItemClickListener(this);
      mSwipeRefreshLayout.setOnRefreshListener(this);

      isFragmentCreate = true;
    }

    return mView;
  }

  @Override
  protected void initData() {
    // Fetches only when the fragment is both visible and built, and only the first time both hold.
    if (isVisible && isFragmentCreate) {
      if (!isInitCache) {
        getFansAttentionDate();
        isInitCache = true;
      }
    }
  }

  @Override
  public void onRefresh() {
    getFansAttentionDate();
  }

  private void getFansAttentionDate() {
    String url;
    if(fansType == 0) {
      url = Urls.getFansList(YueyunClient.getSelfId());
    } else {
      url = Urls.getAttentionList(YueyunClient.getSelfId());
    }
    OkGo.<BaseResponse<List<User>>>get(url)
      .execute(new JsonCallback<BaseResponse<List<User>>>() {

        @Override
        public void onSuccess(Response<BaseResponse<List<User>>> response) {
          List<User> users = response.body().data;
          // The spinner stops whether or not data came back; null data leaves the current rows in
          // place.
          mSwipeRefreshLayout.setRefreshing(false);
          if (users != null){
            mList.clear();
            mList.addAll(users);
            mFansAttentionAdapter.notifyDataSetChanged();
            mEmptyView.setLoadEmpty();
          }
        }

        @Override
        public void onError(Response<BaseResponse<List<User>>> response) {
          mSwipeRefreshLayout.setRefreshing(false);
          // On error, the HTTP status code is shown and the old rows stay.
          ToastUtil.showMessage(response.code());
        }
      });
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    Bundle bundle = new Bundle();
    // Passes the clicked row's memberId as MEMBER_ID to the member screen, which ActivityRouter
    // opens by class name.
    bundle.putInt("MEMBER_ID", mList.get(position).memberId);
    ActivityRouter.jump(getContext(), "com.zentelix.minelib.view.MemberInforActivity", bundle);
  }
}
