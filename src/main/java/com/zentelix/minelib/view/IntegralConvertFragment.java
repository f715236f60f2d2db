/*
 * Lists either point tasks or point goods in one RecyclerView, chosen by the POINT_PAGE_TYPE
 * argument: "0" shows tasks, and any other value shows goods. mPresenter is set only through
 * setPresenter, so the PointPresenter built in initView has to reach it before initData asks once
 * for the list. Results come back through handlePointTaskList, handlePointGoodsList or showError.
 * Goods are paged with mPage, which advances on each goods response and is reused by load-more
 * requests. Task taps open other screens or the image picker, or post a navigation event and
 * finish the host activity.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.PointConvertAdapter;
import com.zentelix.minelib.adapter.PointTaskAdapter;
import com.zentelix.minelib.contract.PointContract;
import com.zentelix.minelib.entity.PointGoodsEntity;
import com.zentelix.minelib.entity.PointTaskEntity;
import com.zentelix.minelib.presenter.PointPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.costom.CustomImgPickerPresenter;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class IntegralConvertFragment extends BaseFragment  implements PointTaskAdapter.OnclickItem, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, PointContract.View{
    private View mView;
    private RecyclerView mRecyclerView ;
    private PointTaskAdapter mPointTaskAdapter;
    private PointConvertAdapter mPointConvertAdapter;
    private List<PointTaskEntity> pointList = new ArrayList<>();
    private List<PointGoodsEntity> pointGoodsEntityList = new ArrayList<>();
    /**
     * Read once from the arguments in initView.
     */
    private String mPointPageType;// 积分页面类型：任务与兑换
    private PointContract.Presenter mPresenter;
    /**
     * Next goods page to request; it starts at 1.
     */
    private int mPage=1;
    private boolean isFragmentCreate=false;
    /**
     * Set after the first request, so later initData calls do not load the list again.
     */
    private boolean isInitCache=false;

    /**
     * Passes the page type through the arguments so it survives the system re-creating the
     * fragment.
     */
    public static IntegralConvertFragment newInstance(String type) {
        Bundle args = new Bundle();
        IntegralConvertFragment fragment = new IntegralConvertFragment();
        args.putString("POINT_PAGE_TYPE",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // The view and adapters are built only once. A later initView returns the same view, so
        // the lists and mPage are kept.
        if (mView==null) {
            new PointPresenter(this);
            mPointPageType =getArguments().getString("POINT_PAGE_TYPE");
            mView = inflater.inflate(R.layout.fragment_integral_convert, container, false);
            mRecyclerView = mView.findViewById(R.id.recycleview);
            mPointTaskAdapter = new PointTaskAdapter(pointList);
            mPointConvertAdapter =new PointConvertAdapter(pointGoodsEntityList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            // Both adapters exist in either mode, but only the chosen one is attached, so only its
            // listeners ever fire.
            mRecyclerView.setAdapter(mPointPageType.equals("0")?mPointTaskAdapter:mPointConvertAdapter);
            mPointTaskAdapter.setOnclickItem(this);
            mPointConvertAdapter.setOnItemClickListener(this);
            mPointConvertAdapter.setOnLoadMoreListener(this, mRecyclerView);
            isFragmentCreate=true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Loads only when the fragment is visible, its view exists and nothing has been requested
        // yet. isVisible comes from the base fragment.
        if (isVisible&&isFragmentCreate&&!isInitCache){
            if (mPointPageType.equals("0"))
                mPresenter.reqPointTaskList();
            else
                mPresenter.reqPointGoodsList(mPage);
            isInitCache=true;
        }
    }

    /**
     * Acts on the task type reported by the task adapter; types not listed here do nothing.
     */
    @Override
    public void clickTask(int type) {
        switch (type){
            case 2:
                //邀请码
                ActivityRouter.jump(this.getContext(),"com.zentelix.minelib.view.InviteCodeActivityNew");
                break;
           // Opens the picker for up to 9 items in 4 columns, limited to the types from
           // getMimeTypes. A completed pick opens the publish screen with the items under
           // LIST_IMAGE_ITEM; a failed pick is ignored.
           case 3:
               //选择图片或视频后发布
               ImagePicker.withMulti(new CustomImgPickerPresenter())
                        .setMaxCount(9)
                        .setColumnCount(4)
                        .showJumpBtn(true)
                        .setOriginal(false)//设置原图按钮是否可用配置
                        .mimeTypes(getMimeTypes()).setSelectMode(1)
                        .setPreviewVideo(true)//预览图片列表的时候，显示视频以供选择
                        .showCamera(false)
                        .setPreview(true)//是否开启预览功能
                        .setVideoSinglePick(true)   //是否视频单选（单独选择视频文件）
                        .setSinglePickWithAutoComplete(false)   //单选且支持“点击item即选中”的逻辑
                        .setSinglePickImageOrVideoType(true)    // 设置单选图片或视频
                        .setMaxVideoDuration(300000L) //设置可选择视频时长上限5分钟
                        .setLastImageList(null)
                       .setShieldList(null)
                        .pick(getActivity(), new OnImagePickCompleteListener2() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    Bundle bundle =new  Bundle();
                                    bundle.putParcelableArrayList("LIST_IMAGE_ITEM",items);
                                 ActivityRouter.jump(getContext(),"com.zentelix.criclelib.view.PublishActivityNew",bundle);
                            }

                            @Override
                            public void onPickFailed(PickerError error) {
                            }
                        });
                    break;
            case 4:
            case 6:
            case 7:
                // The null check skips both steps when the fragment is no longer attached to an
                // activity.
                if (getActivity()!=null) {
                    // The event carries the same string as key and value, and the host activity
                    // closes right after posting it.
                    EventBus.getDefault().post(new CommEventBus<>("JUMP_HOME","JUMP_HOME"));
                    getActivity().finish();
                }
                break;
            case 5:
                if (getActivity()!=null) {
                    EventBus.getDefault().post(new CommEventBus<>("JUMP_CRICLE","JUMP_CRICLE"));
                    getActivity().finish();
                }
                break;
        }

    }

    /**
     * Image and video types the picker may offer; a new set is built on each call.
     */
    public Set<MimeType> getMimeTypes() {
        Set<MimeType> set = new HashSet<>();
        set.add(MimeType.JPEG);
        set.add(MimeType.PNG);
        set.add(MimeType.GIF);
        set.add(MimeType.BMP);
        set.add(MimeType.WEBP);
        set.add(MimeType.MPEG);
        set.add(MimeType.MP4);
        set.add(MimeType.AVI);
        set.add(MimeType.MKV);
        set.add(MimeType.WEBM);
        set.add(MimeType.TS);
        set.add(MimeType.QUICKTIME);
        set.add(MimeType.THREEGPP);
        return set;
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // Only the goods adapter registers this listener. A goods item opens order confirmation
        // with the entity as the extra, and items whose inventoryQuantity is 0 are not opened.
        if (adapter instanceof PointConvertAdapter){
            //积分兑换
            PointGoodsEntity pointGoodsEntity =pointGoodsEntityList.get(pos);
            if (pointGoodsEntity !=null&&pointGoodsEntity.inventoryQuantity!=0){
                startActivity(new Intent(getContext(), ConfirmOrderActivity.class)
                        .putExtra("GOODS_INFOR", pointGoodsEntityList.get(pos)));
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // mPage already points past the last loaded page: after page 1 arrives it is 2, so this
        // asks for page 2.
        mPresenter.reqPointGoodsList(mPage);
    }

    @Override
    public void handlePointTaskList(List<PointTaskEntity> items) {
        // Appends without clearing. The once-only load in initData keeps the rows from doubling
        // up.
        pointList.addAll(items);
        mPointTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void handlePointGoodsList(int page, List<PointGoodsEntity> pointGoodsList) {
        // Page 1 resets the list. mPage advances on every response, including empty ones, and
        // page is not checked.
        if (mPage == 1) {
            pointGoodsEntityList.clear();
            mPointConvertAdapter.setNewData(pointGoodsEntityList);
        } else {
            mPointConvertAdapter.loadMoreComplete();
        }
        mPage++;
        // A null or empty page marks the end, so the footer stops asking for more.
        if (pointGoodsList != null && pointGoodsList.size() != 0){
            pointGoodsEntityList.addAll(pointGoodsList);
          } else{
          //更多结束
              mPointConvertAdapter.loadMoreEnd();
          }
        mPointConvertAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(PointContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showError(int errorCode) {
        // Only the goods list reports errors here: its page failed, and a tap on the footer asks
        // for it again.
        mPointConvertAdapter.loadMoreFail();
    }

}
