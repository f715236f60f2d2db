/*
 * Shows a header for one content item above a list of items of the same type, and reports which
 * item the user taps. initView reads the item from the arguments and builds the view once,
 * registering with EventBus. initData fills the header and requests page mPage of items of the
 * item's type into the list. ContentEntity events update only the header, and tapping a list item
 * posts a RecommentEntity holding that item's id.
 */
package com.zentelix.homelib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.RecommentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.SchoolDetailAdapter;
import com.zentelix.homelib.headHold.SchoolDetailHead;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolDetailFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {


    private View mView;
    /**
     * Set once the view is built; initData waits for it.
     */
    private boolean isFragmentCreate = false;
    /**
     * Set after a load, but initData never checks it, so each qualifying initData call reloads.
     */
    private boolean isInitCache = false;
    private RecyclerView mRecyclerView;
    private SchoolDetailAdapter mSchoolDetailAdapter;
    private SchoolDetailHead mSchoolDetailHead;
    /**
     * The adapter's data list; the request callback mutates it in place.
     */
    private List<ContentEntity> recommentEntityNewList = new ArrayList<>();
    /**
     * Never changed in this class, so only the first page is requested.
     */
    private int mPage = 1;
    private ContentEntity mContentEntity;

    public static SchoolDetailFragment newInstance(ContentEntity contentEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONTENTENTITY", contentEntity);
        SchoolDetailFragment fragment = new SchoolDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every call, outside the once-only setup below.
        mContentEntity = getArguments().getParcelable("CONTENTENTITY");
        if (mView == null) {
            EventBus.getDefault().register(this);
            mView = inflater.inflate(R.layout.fragment_school_detail, container, false);
            mRecyclerView = mView.findViewById(R.id.recycleview_school_detail);
            mSchoolDetailHead = new SchoolDetailHead(getActivity());
            mSchoolDetailAdapter = new SchoolDetailAdapter(getContext(), recommentEntityNewList);
            // The header holds the item's own details above the list rows.
            mSchoolDetailAdapter.addHeaderView(mSchoolDetailHead.getmView());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mSchoolDetailAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mSchoolDetailAdapter);
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Proceeds only when the visible flag inherited from BaseFragment is set and the view
        // exists.
        if (!isVisible || !isFragmentCreate) {
            return;
        }
        mSchoolDetailHead.setDate(mContentEntity);
        gethotVideo();
        // Refreshes the header right away; the list refreshes again when the response arrives.
        mSchoolDetailAdapter.notifyDataSetChanged();
        isInitCache = true;
    }

    private void gethotVideo() {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getSchoolLessonByType(mContentEntity.type, mPage))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        BaseEntity baseEntity = response.body().data;
                        if (baseEntity != null) {
                            List<ContentEntity> listContentEntity = baseEntity.records;
                            // The cleared list is handed to the adapter, then filled, so the
                            // adapter keeps this same list object.
                            recommentEntityNewList.clear();
                            mSchoolDetailAdapter.setNewData(recommentEntityNewList);
                            recommentEntityNewList.addAll(listContentEntity);
                            mSchoolDetailAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        // The toast shows only the HTTP status code.
                        ToastUtil.showMessage(response.code());
                    }
                });
    }

    /**
     * Updates the header only; the list and mContentEntity stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refeashHead(ContentEntity contentEntity) {
        mSchoolDetailHead.setDate(contentEntity);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecommentEntity recommentEntity = new RecommentEntity();
        // The tapped item's id travels in the type field of the posted event.
        recommentEntity.setType(recommentEntityNewList.get(position).id);
        EventBus.getDefault().post(recommentEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
