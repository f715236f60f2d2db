/*
 * Hosts the main screen: a four-page pager (home, circle, school, mine) whose page is set only in
 * the setTab methods, which are reached from header clicks, EventBus events and JUMP_MAIN
 * broadcasts routed through the base class. Each setTab method first calls resetTab to restore
 * every label and the header, then highlights one label and jumps the pager. onCreate requests
 * permissions, and a grant starts a location fix that fills the city label. It also posts a
 * member-profile request whose callback stores the user and sets the message red dot, and the
 * fristLoad flag keeps onResume from overwriting that dot while the request is pending.
 */
package com.zentelix.qiaoleyizu.view;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.permission.AlertDialog;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.PermissionYes;
import com.zentelix.baselib.permission.Rationale;
import com.zentelix.baselib.permission.RationaleListener;
import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.baselib.utils.SPUtils;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.baselib.widget.location.ThirdLocation;
import com.zentelix.baselib.widget.location.ThirdLocationListener;
import com.zentelix.baselib.widget.location.ThirdMapManager;
import com.zentelix.baselib.widget.statusbar.StatusBarUtil;
import com.zentelix.criclelib.view.CricleFragment;
import com.zentelix.criclelib.view.PublishActivityNew;
import com.zentelix.homelib.view.HomeFragment;
import com.zentelix.homelib.view.SchoolFragmentNew;
import com.zentelix.minelib.view.MineFragmentNew;
import com.zentelix.minelib.view.PointTaskActiivty;
import com.zentelix.qiaoleyizu.R;
import com.umeng.analytics.MobclickAgent;
import com.ypx.imagepicker.activity.photo.PhotoActivity;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends PhotoActivity implements View.OnClickListener {


    /**
     * Pager positions, which only work because onCreate adds the fragments to mFragmentList in
     * this same order: home, circle, school, mine.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CRICLE = 1;
    private static final int TAB_BAIKE = 2;
    private static final int TAB_MINE = 3;
    private static final String TAG = "MainActivity";
    @Bind(R.id.vp_fixed)
    ViewPagerFixed mVpFixed;
    @Bind(R.id.tv_home)
    TextView mTvHome;
    @Bind(R.id.tv_activity)
    TextView mTvActivity;
    @Bind(R.id.iv_more)
    ImageView mIvMore;
    @Bind(R.id.tv_cricle)
    TextView mTvCricle;
    @Bind(R.id.tv_mine)
    TextView mTvMine;
    @Bind(R.id.tv_local)
    TextView mTvLocal;
    @Bind(R.id.coslayout_seach)
    ConstraintLayout mConstraintLayout;
    @Bind(R.id.tv_seach_bg)
    TextView mTvSeachBg;
    @Bind(R.id.tv_points_num)
    TextView mTvPointNum;
    @Bind(R.id.tv_message)
    TextView mTvMessage;
    @Bind(R.id.tv_prise_red_point)
    TextView mTvMessagePoint;

    /**
     * Filled once in onCreate; MpageAdapter reads it by index, so the list order defines which
     * page each TAB_ constant shows.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private MpageAdapter mpageAdapter;
    /**
     * Both permission requests use this code, so a grant from either one reaches getMultiYes and
     * starts a new location fix.
     */
    private static final int REQ_CODE_BASIC_PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration here pairs with the unregister in onDestroy, so refushPointCode receives
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        // Must follow setContentView so the views exist; every field use below depends on this
        // call having run.
        ButterKnife.bind(this);
        MobclickAgent.onProfileSignIn(YueyunClient.getSelfId() + "");
        // The adapter keeps no copy of the fragments, and the pager first asks it for its count at
        // setAdapter, after all four have been added.
        mpageAdapter = new MpageAdapter(getSupportFragmentManager());
        mFragmentList.add(new HomeFragment());
        mFragmentList.add(new CricleFragment());
        mFragmentList.add(new SchoolFragmentNew());
        mFragmentList.add(new MineFragmentNew());
        mTvHome.setOnClickListener(this);
        mTvMessage.setOnClickListener(this);
        mTvCricle.setOnClickListener(this);
        mTvMine.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvSeachBg.setOnClickListener(this);
        mTvLocal.setOnClickListener(this);
        mTvPointNum.setOnClickListener(this);
        // Shows the locally stored points total; later INTEGRAL_BUS events replace this text.
        mTvPointNum.setText(String.valueOf(YueyunClient.getSelfInfor().integral));
        requestBaiscPermission();
        mVpFixed.setCanScroll(false);
        mVpFixed.setOffscreenPageLimit(1);
        mVpFixed.setAdapter(mpageAdapter);
        // Applies the initial tab styling and selects page 0, so the screen opens on the home tab.
        setTabHome();
        initDate();
    }

    /**
     * Sets fristLoad to false before posting and back to true on success with a user or on error.
     * If the body or its data is null, the flag stays false and later resumes skip the local
     * red-dot refresh.
     */
    private void initDate() {
        fristLoad = false;
        OkGo.<BaseResponse<User>>post(Urls.getMember()).execute(new JsonCallback<BaseResponse<User>>() {
            @Override
            public void onSuccess(Response<BaseResponse<User>> response) {
                if (response.body() != null) {
                    User user = response.body().data;
                    if (user != null) {
                        user.id = user.memberId;
                        YueyunClient.getUserService().insertOrUpdateOne(user);
                        // Example: 2 new comments, 0 praises and 1 invitation give 3, so the dot
                        // is shown; only when all three counts are zero is it hidden.
                        int newCount = user.newCommentNum + user.newPraiseNum + user.invitationMemberNum;
                        mTvMessagePoint.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
                        fristLoad = true;
                    }
                }

            }

            @Override
            public void onError(Response<BaseResponse<User>> response) {
                super.onError(response);
                ToastUtil.showError(response);
                fristLoad = true;
            }
        });
    }

    /**
     * Runs on the main thread because it updates views. The key must be non-null, since equals is
     * called on it. Keys other than the four checked here are ignored, and JUMP_CRICLE_TO_ID only
     * switches to the circle tab at this point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refushPointCode(CommEventBus<String> info) {
        String content = info.getKey();
        if (content.equals("INTEGRAL_BUS")) {
            mTvPointNum.setText(info.getContent());
        } else if (content.equals("JUMP_HOME")) {
            setTabHome();
        } else if (content.equals("JUMP_CRICLE") || content.equals("JUMP_CRICLE_TO_ID")) {
            setTabCricle();
        }
    }

    /**
     * True when no profile request is pending; onResume refreshes the red dot from the local table
     * only in that state.
     */
    private boolean fristLoad = true;

    @Override
    protected void onResume() {
        super.onResume();
        // While initDate's request is in flight, the dot is left for its callback to set instead
        // of being replaced by the stored sum.
        if (fristLoad) {
            YLog.d("TAOTAO", "我的消息数量：" + UserTableManage.getUserExtraInfoTable().querySumPriseCommentInvite());
            mTvMessagePoint.setVisibility(UserTableManage.getUserExtraInfoTable().querySumPriseCommentInvite() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Request permission.
     */
    private void requestBaiscPermission() {
        // Asks for all five permissions in one request. If a rationale is needed, a dialog is
        // shown, and the grant comes back through onRequestPermissionsResult.
        AndPermission.with(this)
                .requestCode(REQ_CODE_BASIC_PERMISSION)
                .permission(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                    }
                })
                .send();
        // Both permission requests use this code, so a grant from either one reaches getMultiYes
        // and starts a new location fix.
        if (JPushInterface.isNotificationEnabled(this) == 0) {
            if ((boolean) SPUtils.get("SHOW_OPEN_NOTIFI", true)) {
                AlertDialog.build(this)
                        .setCancelable(false)
                        .setMessage(getString(R.string.turn_on_notify))
                        .setPositiveButton(getString(R.string.permission_resume), (dialog, which) -> JPushInterface.goToAppNotificationSettings(MainActivity.this))
                        .setNegativeButton(getString(R.string.permission_cancel), null)
                        .show();
                // Saved right after the dialog is shown, whichever button is pressed, so the
                // notification prompt appears at most once for this stored preference.
                SPUtils.put("SHOW_OPEN_NOTIFI", false);
            }
        }
    }

    /**
     * Request permission.
     */
    private void requestLocationPermission() {
        // Triggered by tapping the city label. Because it reuses REQ_CODE_BASIC_PERMISSION, a
        // grant re-runs getMultiYes and refreshes the label.
        AndPermission.with(this)
                .requestCode(REQ_CODE_BASIC_PERMISSION)
                .permission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale((requestCode, rationale) -> {
                    AndPermission.rationaleDialog(this, rationale).show();
                })
                .send();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to AndPermission so it can dispatch to the method annotated with
        // @PermissionYes(REQ_CODE_BASIC_PERMISSION).
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Yes permissions.
     *
     * @param permissions List of the permissions that have been authorized.
     */
    @PermissionYes(REQ_CODE_BASIC_PERMISSION)
    private void getMultiYes(List<String> permissions) {
        // Passes the application context rather than the activity. The callback may deliver a null
        // location or one without a city, and both are ignored.
        ThirdMapManager.getInstance().locate(new ThirdLocationListener() {
            @Override
            public void onReceive(ThirdLocation location) {
                if (location != null && !TextUtils.isEmpty(location.getCity())) {
                    // Drops the last character of the city name, e.g. a 3-character name shows its
                    // first 2 characters. A fix without a city leaves the label as it is.
                    mTvLocal.setText(location.getCity().substring(0, location.getCity().length() - 1));
                }
            }
        }, getApplicationContext());
    }


    /**
     * Restores the shared look before any tab is highlighted: every label grey at 18sp, an orange
     * status bar and a visible search header. Because each setTab method calls this first, only
     * one label stays highlighted at a time.
     */
    private void resetTab() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFA42E));
        mTvHome.setTextColor(getResources().getColor(R.color.color_909090));
        mTvMessage.setTextColor(getResources().getColor(R.color.color_909090));
        mTvCricle.setTextColor(getResources().getColor(R.color.color_909090));
        mTvMine.setTextColor(getResources().getColor(R.color.color_909090));
        mTvHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvCricle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mConstraintLayout.setVisibility(View.VISIBLE);
    }

    private void setTabHome() {
        resetTab();
        mTvHome.setTextColor(getResources().getColor(R.color.color_FFA42E));
        mTvHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        // Passing false makes the pager jump straight to the page without a scroll animation.
        mVpFixed.setCurrentItem(TAB_HOME, false);
    }

    private void setTabCricle() {
        resetTab();
        mTvCricle.setTextColor(getResources().getColor(R.color.color_FFA42E));
        mTvCricle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        mVpFixed.setCurrentItem(TAB_CRICLE, false);
    }

    private void setTabMessage() {
        resetTab();
        mTvMessage.setTextColor(getResources().getColor(R.color.color_FFA42E));
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        // The message label opens position TAB_BAIKE, which holds SchoolFragmentNew.
        mVpFixed.setCurrentItem(TAB_BAIKE, false);
    }

    private void setTabMine() {
        resetTab();
        // Must come after resetTab, which would otherwise make the search header visible again and
        // set the status bar back to orange.
        mConstraintLayout.setVisibility(View.GONE);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFFFFF));
        mTvMine.setTextColor(getResources().getColor(R.color.color_FFA42E));
        mTvMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        mVpFixed.setCurrentItem(TAB_MINE, false);
    }


    @Override
    public void onClick(View v) {
        // Only the eight views registered in onCreate reach this switch; other ids fall through
        // without action.
        switch (v.getId()) {
            case R.id.tv_home:
                setTabHome();
                break;
            case R.id.tv_message:
                setTabMessage();
                break;
            case R.id.tv_points_num:
                // Opens the points task screen with POINT_CURRENTITEM set to 0.
                startActivity(new Intent(this, PointTaskActiivty.class).putExtra("POINT_CURRENTITEM", 0));
                break;
            case R.id.tv_cricle:
                setTabCricle();
                break;
            case R.id.tv_mine:
                setTabMine();
                break;
            case R.id.tv_local:
                requestLocationPermission();
                break;
            case R.id.tv_seach_bg:
                startActivity(new Intent(this, SeachActivity.class));
                break;
            case R.id.iv_more:
                // Opens the picker from the PhotoActivity base class; onChooseListComplete below
                // sends the chosen items on to PublishActivityNew.
                picOrVideoSingleChoice(null, true);
                break;
        }
    }

    /**
     * An inner class so it can read the activity's mFragmentList. getItem hands back the same
     * fragment instances that onCreate created.
     */
    class MpageAdapter extends FragmentPagerAdapter {
        public MpageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    protected void addAction(IntentFilter filter) {
        super.addAction(filter);
        // Adds JUMP_MAIN to the base class's filter; doOtherAction handles it, and a JUMP_TASK
        // extra other than JUMP_HOME or JUMP_CRICLE changes nothing.
        filter.addAction("JUMP_MAIN");
    }

    @Override
    protected void doOtherAction(Intent intent) {
        if (Objects.equals(intent.getAction(), "JUMP_MAIN")) {
            if (Objects.equals(intent.getStringExtra("JUMP_TASK"), "JUMP_HOME")) {
                setTabHome();
            } else if (Objects.equals(intent.getStringExtra("JUMP_TASK"), "JUMP_CRICLE")) {
                setTabCricle();
            }
        }
    }

    @Override
    protected void onChooseListComplete(List<ImageItem> items) {
        super.onChooseListComplete(items);
        // The cast requires items to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        startActivity(new Intent(this, PublishActivityNew.class)
                .putParcelableArrayListExtra("LIST_IMAGE_ITEM", (ArrayList<? extends Parcelable>) items));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and shows the
     * toast.
     */
    private long mExitTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a first press at time t stores t; a second press at t+1500 closes the screen,
        // while one at t+2500 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) < 2000) {
            super.onBackPressed();
        } else {
            mExitTime = System.currentTimeMillis();
            ToastUtil.showMessage("再按一次返回键退出应用");
        }
    }


}
