/*
 * Lets the user write a circle post from text, up to nine picked images or a single video, a
 * chosen circle and an optional city and district location, then passes it to the presenter.
 * onCreate binds the views, and initDate seeds state from the launching intent. mPicList is the
 * shared list that the picker callback, the delete and preview handlers and refreshGridLayout all
 * read or rewrite, and each change to it is followed by refreshGridLayout, which rebuilds the
 * grid. The location label's tag ("0" for none, "1" for set) is a flag shared by the cancel
 * button, the locate callback and publish. Publishing disables its button until handlePublish
 * finishes the activity or showError enables it again.
 */
package com.zentelix.criclelib.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.zentelix.baselib.component.yueyunsdk.YueyunConfigs;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.PermissionYes;
import com.zentelix.baselib.permission.Rationale;
import com.zentelix.baselib.permission.RationaleListener;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.location.ThirdLocation;
import com.zentelix.baselib.widget.location.ThirdLocationListener;
import com.zentelix.baselib.widget.location.ThirdMapManager;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.contract.PublishContract;
import com.zentelix.criclelib.entity.CricleContentEntity;
import com.zentelix.criclelib.persenter.PublishPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.activity.photo.PhotoActivity;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 描 述：发布圈子界面
 */
public class PublishActivityNew extends PhotoActivity implements View.OnClickListener, View.OnTouchListener , PublishContract.View{

    private TextView mTvCancel;
    private TextView mTvPublish;
    private ConstraintLayout mConsCricle;
    private TextView mTvChangeCricle;
    private EditText mEdContent;
    private GridLayout mGridLayout;
    private TextView mTvLocal;
    /**
     * Request code for the circle picker; onActivityResult only acts on results that carry it.
     */
    private final int CHANGE_CRICLE_CODE = 1001;
    /**
     * Upper bound on grid tiles; once the list reaches it, refreshGridLayout drops the add tile.
     */
    private int maxCount = 9;
    private String mCricleTitle;
    //切换的圈子实体，用来去上传接口
    private CricleContentEntity mChangeCricle;
    /**
     * Circle the post goes to, taken from the intent (0 when absent) and replaced by the circle
     * picker's result.
     */
    private int mCricleId = 0;
    /**
     * Read from the intent and passed to reqPublish unchanged.
     */
    private int mVersion = 0;
    /**
     * This empty list is replaced in initDate by whatever list the intent carries.
     */
    private ArrayList<ImageItem> mPicList = new ArrayList<>();
    private String mCricleContent;
    private String content;
    /**
     * Assigned only through setPresenter; the publish branch of onClick calls it.
     */
    private PublishContract.Presenter mPresenter;
    private ImageView mIvChangeCricle;
    private ImageView mIvCricle;
    private ImageView mIvCancleLocation;
    private static final int REQ_CODE_BASIC_PERMISSION = 100;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_new);
        new PublishPresenter(this);
        mTvCancel = findView(R.id.tv_cancel);
        mTvPublish = findView(R.id.tv_publish);
        mConsCricle = findView(R.id.constrainlayout_cricle);
        mTvChangeCricle = findView(R.id.tv_change_cricle);
        mIvCricle = findView(R.id.iv_cricle);
        mIvChangeCricle = findView(R.id.iv_change_cricle);
        mEdContent = findView(R.id.ed_input_publish);
        mGridLayout = findView(R.id.grildlayout);
        mTvLocal = findView(R.id.tv_location);
        mIvCancleLocation = findView(R.id.iv_cancle_location);
        mIvCancleLocation.setOnClickListener(this);
        mTvLocal.setOnClickListener(this);
        // The touch listener shows the cursor, which is hidden below until the first touch, and
        // settles scrolling against the parent.
        mEdContent.setOnTouchListener(this);
        mTvCancel.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mConsCricle.setOnClickListener(this);
        mEdContent.setCursorVisible(false);
        // Runs after every findView call because it writes text, tags and grid children into those
        // views.
        initDate();
    }

    private void initDate() {
        mCricleTitle = getIntent().getStringExtra("CRICLE_NAME");
        mCricleId = getIntent().getIntExtra("CRICLE_ID",0);
        mVersion = getIntent().getIntExtra("VERSION",0);
        // The caller's list becomes the working list that the grid, delete and publish all use.
        mPicList = getIntent().getParcelableArrayListExtra("LIST_IMAGE_ITEM");
        mCricleContent = getIntent().getStringExtra("CRICLE_CONTENT");
        // "0" means no location is chosen, so publish sends an empty location string.
        mTvLocal.setTag("0");
        mEdContent.setText(mCricleContent);
        setCricleTitle(mCricleTitle);
        refreshGridLayout();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_publish) {
            // Disabled at once so repeated taps cannot send the post twice while a request is
            // pending.
            mTvPublish.setEnabled(false);
            content = mEdContent.getText().toString().trim();
            // Either non-blank text or at least one media item is enough; input of only spaces
            // with no pictures trims to empty and falls to the toast branch.
            if (!TextUtils.isEmpty(content) || mPicList.size() != 0) {
                boolean noLocation = mTvLocal.getTag().equals("0");
                // The media type is "0" with no media, "2" when the first item is a video and "1"
                // otherwise; three photos give "1".
                mPresenter.reqPublish(content, mPicList, mCricleId, noLocation ? "" : mTvLocal.getText().toString()
                        , mPicList.size() != 0 ? picListIsVideo() ? "2" : "1" : "0", mVersion);
            } else {
                // Empty content re-enables the button so the user can edit and retry.
                dismissProgress();
                mTvPublish.setEnabled(true);
                ToastUtil.showMessage(getString(R.string.str_noset_null_content));
            }
        } else if (v.getId() == R.id.constrainlayout_cricle) {
            Intent it = new Intent(this, MoreCricleActivity.class);
            // The chosen circle comes back through onActivityResult under CHANGE_CRICLE_CODE.
            startActivityForResult(it, CHANGE_CRICLE_CODE);
        } else if (v.getId() == R.id.tv_location) {
            requestLocationPermission();
        }else if(v.getId() == R.id.iv_cancle_location){
            // Restores the add-location look and tag "0", so publish sends no location and the
            // next locate result may fill the label again.
            mIvCancleLocation.setVisibility(View.GONE);
            mTvLocal.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ql_icon_release_plus), null, null, null);
            mTvLocal.setCompoundDrawablePadding(UIUtils.dp2px(4));
            mTvLocal.setText(getResources().getString(R.string.ql_str_add_location));
            mTvLocal.setTag("0");
        }
    }

    /**
     * 请求定位权限
     */
    protected void requestLocationPermission(){
        //定位权限申请
        AndPermission
                .with(this)
                .requestCode(REQ_CODE_BASIC_PERMISSION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shows the library's rationale dialog before the system prompt when an
                        // explanation is due.
                        AndPermission.rationaleDialog(PublishActivityNew.this, rationale).show();
                    }
                })
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so AndPermission can invoke the method annotated with the matching
        // request code, here getMultiYes.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    //定位授权结果
    @PermissionYes(REQ_CODE_BASIC_PERMISSION)
    private void getMultiYes(List<String> grantedPermissions) {
        //拿到定位权限之后开始定位
        ThirdMapManager.getInstance().locate(new ThirdLocationListener() {
            @Override
            public void onReceive(ThirdLocation location) {
                if(location != null && location.getCity() != null){
                    // The result is applied only while no location is shown, so a repeated locate
                    // never overwrites one already displayed. A fix without a city adds nothing.
                    if (mTvLocal.getTag().equals("0")) {
                        String local = location.getCity();
                        // A trailing 市 is dropped before the district is appended; city 杭州市 and
                        // district 西湖区 give "杭州 西湖区".
                        if (local.endsWith("市")) {
                            local = local.substring(0, local.length() - 1);
                        }
                        local += " " + location.getDistrict();
                        if (!TextUtils.isEmpty(local)) {
                            mIvCancleLocation.setVisibility(View.VISIBLE);
                            // Tag "1" makes publish send this label text and makes later locate
                            // results leave the label alone until it is cancelled.
                            mTvLocal.setTag("1");
                            mTvLocal.setCompoundDrawablePadding(UIUtils.dp2px(4));
                            mTvLocal.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ql_icon_release_location_select), null, null, null);
                            mTvLocal.setText(local);
                        }
                    }
                }

            }
        },getApplicationContext());
    }

    //生成自定义动态九宫格布局，切换焦点等操作之后，需要在此方法中刷新界面
    private void refreshGridLayout() {
        // Every call clears the grid and builds all tiles again from mPicList, so tiles never hold
        // stale indices.
        mGridLayout.setVisibility(View.VISIBLE);
        mGridLayout.removeAllViews();
        //当前图片集数量
        int picNumber = mPicList.size();
        //每一个图片的宽度
        int itemWidth = (UIUtils.getScreenWidth() - UIUtils.dip2px(this, 15 * 2) * 2) / 3;
        //每一个Item的布局
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        //如果选中的照片已经达到数量上限，不再显示可点击的一个选图图标
        if (picNumber >= maxCount) {
            mGridLayout.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams maxparams;
            // With a limit of one, the single item is shown as one larger 207 by 172dp tile
            // instead of a square grid tile.
            if (maxCount == 1) {
                int width = UIUtils.dip2px(this, 207);
                int height = UIUtils.dip2px(this, 172);
                maxparams = new ViewGroup.LayoutParams(width, height);
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                view.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(maxparams);
                view.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5),
                        UIUtils.dip2px(this, 5));
                setPicItemClick(view, 0);
                mGridLayout.addView(view);
            } else {
                // At the limit each item gets a tile and no add tile follows.
                for (int i = 0; i < picNumber; i++) {
                    //通过ViewGrouup加载出每一个item
                    RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                    //设置他的对齐方式
                    view.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                    //这是设置子View宽高
                    view.setLayoutParams(params);
                    view.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5),
                            UIUtils.dip2px(this, 5));
                    //设置图片的点击事件
                    setPicItemClick(view, i);
                    //将设置好的child view 添加到gridayout布局里面去
                    mGridLayout.addView(view);
                }
            }
        }else {
            mGridLayout.setVisibility(View.VISIBLE);
            //添加选图按钮
            final ImageView addView = new ImageView(this);
            addView.setLayoutParams(params);
            addView.setImageDrawable(getResources().getDrawable(R.drawable.ql_icon_add_pic));
            addView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5),
                    UIUtils.dip2px(this, 5));

            // Tapping the add tile goes through redBookPick, which decides whether the picker
            // opens at all.
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redBookPick(9 - mPicList.size());
                }
            });
            // Item tiles are added before the add tile, so the add tile always sits last in the
            // grid.
            for (int i = 0; i < picNumber; i++) {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                view.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(params);
                view.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5),
                        UIUtils.dip2px(this, 5));
                setPicItemClick(view, i);
                mGridLayout.addView(view);
            }

            //视频不需要添加图片按钮
            if (!picListIsVideo()) {
                // A video list gets no add tile, which limits a post to that one video.
                mGridLayout.addView(addView);
            }
        }
    }

    /**
     * 是否是视频
     */
    private boolean picListIsVideo() {
        // A null or empty list counts as not video, giving media type "0" or "1" at publish.
        if (mPicList == null || mPicList.size() == 0) {
            return false;
        }
        // Only the first item is checked, so the list is treated as entirely video or entirely
        // photos.
        return mPicList.get(0).isVideo();
    }

    /**
     * 点击选择图片
     */
    @SuppressLint("RestrictedApi")
    private void redBookPick(int size) {
        // An empty list opens the picker with no preselection, a video list shows a toast and
        // opens nothing, and a photo list opens the picker with the current photos passed in;
        // results return through onChooseListComplete.
        if (mPicList.size() == 0) {
            picOrVideoSingleChoice(null, false);
        } else {
            if (mPicList.get(0).isVideo()) {
                ToastUtil.showMessage(getString(R.string.str_select_video_one));
            } else {
                picOrVideoSingleChoice(mPicList, false);
            }
        }
    }

    /**
     * 图片的点击事件
     */
    public void setPicItemClick(RelativeLayout view, final int pos ) {
        // The tile layout must have the image, the video badge and the delete button as children
        // 0, 1 and 2 in that order.
        final ImageView img = (ImageView) view.getChildAt(0);
        final ImageView videoImg = (ImageView) view.getChildAt(1);
        final ImageView imgDele = (ImageView) view.getChildAt(2);

        // The item's Uri is loaded when present, otherwise its path.
        Object imgPath = mPicList.get(pos).getUri()!=null ?mPicList.get(pos).getUri():mPicList.get(pos).path;
        Glide.with(PublishActivityNew.this).load(imgPath).into(img);
        videoImg.setVisibility(mPicList.get(pos).isVideo()? View.VISIBLE:View.GONE);
        //图片删除的点击事件
        imgDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured pos is still correct because the grid is rebuilt right after each
                // removal; deleting index 1 of three items turns the old index 2 into tile 1.
                mPicList.remove(pos);
                refreshGridLayout();
            }
        });

        //图片的点击事件
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview(pos);
            }
        });
    }
    //预览图片
    private void preview(int pos) {
        // Opens the preview on the whole current list, starting at the tapped item.
        ImagePicker.preview(this, weChatPresenter, mPicList, pos, null);
    }

    @Override
    protected void onChooseListComplete(List<ImageItem> pics) {
        super.onChooseListComplete(pics);
        //选择图片之后，返回的图片集，并且刷新界面
        mPicList.clear();
        mPicList.addAll(pics);
        refreshGridLayout();
    }


    /**
     * 设置圈子title
     */
    private void setCricleTitle(String title) {
        // An empty or null title leaves the placeholder text, color and icon from the layout.
        if (!TextUtils.isEmpty(title)) {
            mTvChangeCricle.setText(title);
            mTvChangeCricle.setTextColor(getResources().getColor(R.color.color_FF9400));
            mIvCricle.setImageResource(R.drawable.ql_icon_release_circle_selected);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLog.d("TAOTAO","requestCode" + requestCode);
        if (resultCode == RESULT_OK && data != null) {
            // The extra is read before the request code is checked, so any OK result with data
            // overwrites mChangeCricle.
            mChangeCricle = (CricleContentEntity) data.getSerializableExtra("CHANGE_CRICLE");
            switch (requestCode) {
                case CHANGE_CRICLE_CODE://切换圈子返回
                    // Only the id and title shown are updated; a null entity leaves the current
                    // circle in place.
                    if (mChangeCricle != null) {
                        String name = mChangeCricle.name;
                        mCricleId = mChangeCricle.id;
                        setCricleTitle(name);
                    }
                    break;
            }

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cursor stays hidden from onCreate until the user first touches the field.
        mEdContent.setCursorVisible(true);
        // 禁止编辑框和ScrollView同时上下滚动
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On down and move the parent may not intercept, so the field scrolls its own text
            // instead of the surrounding scroll view; up hands control back.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false lets the EditText still handle the event for focus and cursor placement.
        return false;
    }

    @Override
    public void handlePublish(int id,String points) {
        //发表成功
        if(!TextUtils.isEmpty(points) && !points.equals("0")){
            // Points are shown only when non-empty and not "0", and are parsed as an int to fill
            // the format string.
            ToastUtil.showAutoSign("",String.format(getResources().getString(R.string.ql_str_sigin_add_integral),Integer.parseInt(points)));
        }
        //成功之后刷新动态列表页面
        sendBroadcast(new Intent().setAction(YueyunConfigs.ACTION_ADD_DATE).putExtra("CRICLE_ID",id));
        // The same ACTION_ADD_DATE intent with the circle id is also sent through
        // LocalBroadcastManager, so receivers registered either way can refresh; the activity then
        // closes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent().setAction(YueyunConfigs.ACTION_ADD_DATE).putExtra("CRICLE_ID",id));
        finish();
    }

    @Override
    public void showError(int code) {
        // Re-enabling is posted to the UI thread so it works whichever thread reports the error;
        // the code itself is not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvPublish.setEnabled(true);
            }
        });
    }

    @Override
    public void setPresenter(PublishContract.Presenter presenter) {
        // Keeps the presenter for later reqPublish calls in onClick.
        this.mPresenter = presenter;
    }

}
