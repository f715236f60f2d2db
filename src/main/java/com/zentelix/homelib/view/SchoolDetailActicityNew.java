/*
 * Shows one content item as a video player above a two-tab pager with a detail page and a comment
 * page, with the item picked by the CONTENT_ID extra. initDate posts the id to the server. On
 * success, handleSchoolDetail rebuilds both fragments, feeds the pager, points the player at the
 * item's video and starts playing. Later reloads come from a new intent, a refresh, or a
 * RecommentEntity event carrying another id. For these, viewPage is 1, so the new entity is posted
 * on EventBus instead of attaching the tab indicator again. The activity is registered on EventBus
 * from onCreate until back is pressed or it is destroyed.
 */
package com.zentelix.homelib.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.RecommentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.baselib.widget.statusbar.StatusBarUtil;
import com.zentelix.homelib.R;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolDetailActicityNew extends GSYBaseActivityDetail<StandardGSYVideoPlayer> implements SwipeRefreshLayout.OnRefreshListener {
    private List<Fragment> mListFragment = new ArrayList<>();
    /**
     * The tab titles are read by index in getPageTitle and line up with the two fragments that
     * handleSchoolDetail adds, detail first.
     */
    private String[] title = new String[]{"详情", "评论"};
    private MyPageAdapter mPageAdapter;
    private SimpleViewpagerIndicator mSimpleViewpagerSchoolDetail;
    private ViewPagerFixed mViewPagerFixed;
    private StandardGSYVideoPlayer mPlayVideo;
    private String videoUrl;
    private String videoTitle;
    private int contentId;
    /**
     * 0 only for the first load after onCreate; every later reload sets it to 1, which decides
     * whether handleSchoolDetail attaches the indicator or posts the entity.
     */
    private int viewPage;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ContentEntity mContentEntity;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YLog.d("TAOTAO", "onNewIntent");
        // A missing extra gives id 0. viewPage is set to 1 so the pages already shown get the new
        // item through EventBus.
        contentId = intent.getIntExtra("CONTENT_ID", 0);
        viewPage = 1;
        initDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YLog.d("TAOTAO", "onCreate");
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_000000));
        // Registered here and unregistered in onBackPressed, or in onDestroy when the screen
        // closes another way.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_school_detail);
        initView();

    }

    private void initView() {
        contentId = getIntent().getIntExtra("CONTENT_ID", 0);
        mSimpleViewpagerSchoolDetail = findViewById(R.id.simple_view_school_detail);
        mViewPagerFixed = findViewById(R.id.viewPage_school_detail);
        mPlayVideo = findViewById(R.id.qiniu_school_detail);
        mPlayVideo.getTitleTextView().setVisibility(View.VISIBLE);
        mPlayVideo.getBackButton().setVisibility(View.VISIBLE);
        mSimpleViewpagerSchoolDetail.setSelectedTabTextSize(15);
        mSimpleViewpagerSchoolDetail.setTabTextSize(15);
        mSimpleViewpagerSchoolDetail.setTabTextColor(getResources().getColor(R.color.color_909090));
        mSimpleViewpagerSchoolDetail.setSelectedTabTextColor(getResources().getColor(R.color.color_333333));
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh_video_detail);
        mPageAdapter = new MyPageAdapter(getSupportFragmentManager());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The pull gesture is turned off, yet the load callbacks still clear the spinner, which
        // covers a refresh started by calling onRefresh.
        mSwipeRefreshLayout.setEnabled(false);
        // initVideo runs before initDate, so the player is set up before any response can call
        // initVideoBuilderMode and startPlayLogic.
        initVideo();
        initDate();
        mPlayVideo.setEnlargeImageRes(R.drawable.ql_icon_video_full_screen);
        mPlayVideo.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Wraps contentId into a JSON body and posts it. On success the spinner stops and the result
     * is handled; on failure the HTTP code is shown as a toast.
     */
    private void initDate() {
        String body = AuthPackage.createAddPrise(contentId);
        PostRequest postRequest = OkGo.post(Urls.URL_SCHOOL_DETAIL_BY_ID).upJson(body);
        postRequest.execute(new JsonCallback<BaseResponse<ContentEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ContentEntity>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                mContentEntity = response.body().data;
                handleSchoolDetail(mContentEntity);
            }

            @Override
            public void onError(Response<BaseResponse<ContentEntity>> response) {
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(response.code());
            }
        });

    }

    private void handleSchoolDetail(ContentEntity contentEntity) {
        // A null data field in a successful response leaves the screen as it was.
        if (contentEntity != null) {
            mListFragment.clear();
            mListFragment.add(SchoolDetailFragment.newInstance(contentEntity));
            mListFragment.add(SchoolDetailCommentFragment.newInstance(contentEntity));
            // The adapter is set again after the list is rebuilt so the pager picks up the new
            // fragments.
            mViewPagerFixed.setAdapter(mPageAdapter);
            if (viewPage == 0) {
                mSimpleViewpagerSchoolDetail.setViewPager(mViewPagerFixed);
            } else {
                EventBus.getDefault().post(contentEntity);
            }
            // The video URL and title must be stored before initVideoBuilderMode, which reads them
            // through getGSYVideoOptionBuilder.
            videoUrl = contentEntity.url;
            videoTitle = contentEntity.context;
            initVideoBuilderMode();
            mPlayVideo.startPlayLogic();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDate(RecommentEntity event) {
        if (event != null) {
            int newContentId = event.getType();
            if (contentId != newContentId) {
                viewPage = 1;
                contentId = newContentId;
                initDate();
            }

        }
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return mPlayVideo;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!UIUtils.isDestroy(this)) {
            Glide.with(this).load(Urls.getVideoCover(videoUrl)).into(imageView);
        }
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(Urls.getQiNiuVideo(videoUrl))
                .setCacheWithPlay(true)
                .setVideoTitle(videoTitle)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setStartAfterPrepared(true);
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    public void clickForFullScreen() {

    }

    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reads mListFragment as it is now, so the pages follow each rebuild in
            // handleSchoolDetail.
            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    @Override
    public void onRefresh() {
        // Counts as a later load, so the fragments get the reloaded entity through EventBus.
        viewPage = 1;
        initDate();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayVideo.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayVideo.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        Log.d("TAOTAO", "onBackPressed");
        // Clears the player's callbacks and releases every video before leaving, so playback stops
        // whichever way the screen closes.
        mPlayVideo.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        // From Lollipop on, the normal back handling runs. Below it, the activity finishes after
        // 500 ms with a fade transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onBackPressed has not already done so.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
