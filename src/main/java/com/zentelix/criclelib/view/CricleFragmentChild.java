/*
 * Shows circles in a two-column grid and returns the tapped one to the host activity. The
 * arguments choose the source: type 0 loads the full circle list and type 1 loads the circles the
 * signed-in member follows. The list loads on the first initData call made while visible after the
 * view exists, and again on each pull-to-refresh. Tapping an item hands the circle back as the
 * activity result and closes the activity.
 */
package com.zentelix.criclelib.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.adapter.CricleAdapter;
import com.zentelix.criclelib.entity.CricleContentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部圈子fragment  我的圈子fragment
 */
public class CricleFragmentChild extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;

    private CricleAdapter mCricleAdapter;

    private View mView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;
    /**
     * Backs the grid adapter; replaced only when a reply carries data.
     */
    private List<CricleContentEntity> listCricle = new ArrayList<>();
    /**
     * Chooses the source URL in onRefresh; ATTENTION_CRIClE selects the followed-circles list, any
     * other value the full list.
     */
    private int mCricleType;
    /** 全部圈子 */
    private final int ALL_CRIClE = 0;
    /** 我的圈子 */
    private final int ATTENTION_CRIClE = 1;
    /** 描述外部 */
    private boolean inDesc ;
    public CricleFragmentChild() {

    }

    /**
     * @param cricle_type 0 全部圈子  1 我圈子
     */
    public static CricleFragmentChild newInstance(int cricle_type ,Boolean inDesc) {
        // Both keys are read back in initView.
        Bundle args = new Bundle();
        args.putInt("CIRLE_TYPE", cricle_type);
        args.putBoolean("IN_DESC", inDesc);
        CricleFragmentChild fragment = new CricleFragmentChild();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are set up once; later calls return the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_cricle_child, container, false);
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_all_cricle);
            mRecyclerView = mView.findViewById(R.id.recyclerView_all_cricle);
            mCricleAdapter = new CricleAdapter(getContext(), listCricle);
            mRecyclerView.setAdapter(mCricleAdapter);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // A missing argument falls back to the full circle list.
            mCricleType = getArguments().getInt("CIRLE_TYPE",ALL_CRIClE);
            inDesc = getArguments().getBoolean("IN_DESC");
            mCricleAdapter.setOnItemClickListener(this);
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Loads only when visible and created, and only the first time, so each later reload comes
        // from pull-to-refresh.
        if (isVisible && isFragmentCreate && !isInitCache) {
            onRefresh();
            isInitCache = true;
        }
    }

    @Override
    public void onRefresh() {
        String url = "https://circle-api.example/web/circle/list";
        // The followed list is built from the signed-in member's own id.
        if (mCricleType == ATTENTION_CRIClE)
            url = Urls.getMemberAttentionCircle(YueyunClient.getSelfId());
        OkGo.<BaseResponse<List<CricleContentEntity>>>get(url).execute(new JsonCallback<BaseResponse<List<CricleContentEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<CricleContentEntity>>> response) {
                List<CricleContentEntity> data = response.body().data;
                // A reply with null data keeps the circles already shown, while an empty list
                // clears them.
                if (data != null){
                    listCricle.clear();
                    listCricle.addAll(data);
                }

                // The spinner stops on success and on error alike.
                mSwipeRefreshLayout.setRefreshing(false);
                mCricleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<BaseResponse<List<CricleContentEntity>>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Shows the HTTP status code of the failed call.
                ToastUtil.showMessage(response.code());
                YLog.d("TAOTAO", "onError:" + response.getException());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CricleContentEntity contentEntity = listCricle.get(position);
        // The chosen circle goes back under the "CHANGE_CRICLE" key with RESULT_OK, and the host
        // activity closes.
        getActivity().setResult(Activity.RESULT_OK,new Intent().putExtra("CHANGE_CRICLE",contentEntity));
        getActivity().finish();
    }
}
