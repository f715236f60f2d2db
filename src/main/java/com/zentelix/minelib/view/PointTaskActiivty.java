/*
 * Shows the user's points screen: a header with the current point balance, a two-page pager of
 * IntegralConvertFragment instances with a tab indicator, and an optional lottery icon. onCreate
 * wires the views and listeners, then initDate picks the starting page from the intent and fetches
 * lottery display data, which is kept in mLotteryEntity for the icon's click handler. The balance
 * is set from YueyunClient in onResume and again after a pull-to-refresh, which goes out through
 * mPresenter.reqMineInfor and comes back through handleMineInfor or showError. Pull-to-refresh is
 * allowed only while the app bar is fully expanded.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.minelib.R;
import com.zentelix.minelib.contract.MineContract;
import com.zentelix.minelib.entity.LotteryEntity;
import com.zentelix.minelib.presenter.MinePresenter;
import com.ypx.imagepicker.activity.photo.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class PointTaskActiivty extends PhotoActivity implements View.OnClickListener , SwipeRefreshLayout.OnRefreshListener, MineContract.View {

    private SimpleViewpagerIndicator simpleViewpagerIndicator;
    private MineContract.Presenter mPresenter;
    private TextView mTextViewIntragel, mTvRedeemGift, mTvBack;
    private ImageView mIvActivityIn;
    private ViewPagerFixed mViewPagerFixed;
    private SwipeRefreshLayout swipeRefreshLayoutShop;
    private AppBarLayout appBarLayout;
    /**
     * Page to open first, read from the POINT_CURRENTITEM extra; it is 0, the first page, when the
     * extra is absent.
     */
    private int viewPageCurrentItem;
    /**
     * Backing list for MyPageAdapter. Its order fixes the page positions, and getPageTitle assumes
     * position 0 is the points-task page.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Last lottery data from initDate. It stays null until the request succeeds with data, and
     * until then onClick ignores taps on the lottery icon.
     */
    private LotteryEntity mLotteryEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_task);
        // The presenter object is not kept here. mPresenter is filled only through setPresenter,
        // which must have run before onRefresh dereferences it.
        new MinePresenter(this);
        viewPageCurrentItem = getIntent().getIntExtra("POINT_CURRENTITEM",0);
        simpleViewpagerIndicator = findView(R.id.sv_indication);
        mTextViewIntragel = findView(R.id.tv_mine_point);
        mTvRedeemGift = findView(R.id.tv_redeem_gift);
        mViewPagerFixed = findView(R.id.viewPager_pointtask);
        appBarLayout = findView(R.id.appbar);
        mTvBack = findView(R.id.tv_mine_back);
        mIvActivityIn = findView(R.id.iv_activity_in);
        swipeRefreshLayoutShop = findView(R.id.swiperefresh_shop);
        // Two pages, built with the arguments "0" and "1". Both are added before the adapter is
        // set because getCount reads list.size().
        list.add(IntegralConvertFragment.newInstance("0"));
        list.add(IntegralConvertFragment.newInstance("1"));
        mViewPagerFixed.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        mViewPagerFixed.setCanScroll(true);
        simpleViewpagerIndicator.setExpand(true);
        simpleViewpagerIndicator.setTabTextSize(18);
        simpleViewpagerIndicator.setTabTextColor(getResources().getColor(R.color.color_333333));
        simpleViewpagerIndicator.setViewPager(mViewPagerFixed);
        mTvRedeemGift.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        swipeRefreshLayoutShop.setOnRefreshListener(this);
        mIvActivityIn.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports an offset of 0 when fully expanded and a negative offset as
                // it collapses. The refresh gesture is therefore enabled only while the header is
                // fully shown.
                if (verticalOffset >= 0) {
                    swipeRefreshLayoutShop.setEnabled(true);
                } else {
                    swipeRefreshLayoutShop.setEnabled(false);
                }
            }
        });
        initDate();
    }

    private void initDate() {
        // This must run after setAdapter in onCreate, because the index refers to a position in
        // the adapter's list.
        mViewPagerFixed.setCurrentItem(viewPageCurrentItem);
        OkGo.<BaseResponse<LotteryEntity>>get(Urls.getDisplayLottery())
                .execute(new JsonCallback<BaseResponse<LotteryEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<LotteryEntity>> response) {
                        BaseResponse<LotteryEntity> lotteryEntityBaseResponse = response.body();
                        if (lotteryEntityBaseResponse != null) {
                            LotteryEntity data = lotteryEntityBaseResponse.data;
                            if (data != null) {
                                mLotteryEntity = data;
                                // Boolean.parseBoolean is true only for "true" in any letter case.
                                // Any other value, including null, hides the icon; for example,
                                // "1" gives GONE.
                                mIvActivityIn.setVisibility(Boolean.parseBoolean(data.displayLottery) ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<LotteryEntity>> response) {
                        super.onError(response);
                        // On failure mLotteryEntity keeps its earlier value and the icon keeps its
                        // current visibility.
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the balance each time the screen comes back to the front, for example after
        // returning from IntegralDetailActivty.
        mTextViewIntragel.setText(String.valueOf(YueyunClient.getSelfInfor().integral));
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_redeem_gift){
            startActivity(new Intent(this, IntegralDetailActivty.class));
        }else if(view.getId() == R.id.tv_mine_back){
            finish();
        } else if (view.getId() == R.id.iv_activity_in) {
            //活动进行中
            if (mLotteryEntity != null && !TextUtils.isEmpty(mLotteryEntity.detailUrl)){
                // Only detailUrl is checked. The share fields may be null and are passed as they
                // are to the web screen, which ActivityRouter starts by its class name.
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", mLotteryEntity.detailUrl);
                bundle.putString("ACTIVITY_TITLE", mLotteryEntity.shareTitle);
                bundle.putBoolean("SHOW_SHARE", true);
                bundle.putString("PIC_URL", mLotteryEntity.shareLogo);
                bundle.putString("SHARE_URL", mLotteryEntity.shareUrl);
                bundle.putString("SHARE_DES", mLotteryEntity.shareDescription);
                ActivityRouter.jump(this, "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The result comes back through handleMineInfor or showError, and each of them stops the
        // spinner that the gesture started.
        mPresenter.reqMineInfor();
    }

    @Override
    public void handleMineInfor(User user) {
        swipeRefreshLayoutShop.setRefreshing(false);
        // This value replaces the balance that onResume set until the next resume.
        mTextViewIntragel.setText(String.valueOf(user.integral));
    }

    @Override
    public void showError(int code) {
        swipeRefreshLayoutShop.setRefreshing(false);
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
    /**
     * This is an inner class, so it reads the activity's list directly, and the page count and
     * order follow that list.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(@NonNull FragmentManager fm) { super(fm);}

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the points-task title, and every other position gets the
            // convert-goods title.
            return position == 0? getString(R.string.ql_str_point_task):getString(R.string.ql_str_convert_goods);
        }
        @Override
        public int getCount() {
            return list.size();
        }
    }
}
