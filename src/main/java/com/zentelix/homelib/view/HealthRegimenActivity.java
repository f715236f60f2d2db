/*
 * Shows a tabbed set of health-regimen lists. One request fetches the tab entries, each entry
 * becomes a HealthRegimenFragment keyed by its id, and a pager with a tab indicator shows these
 * fragments, taking each tab title from the entry's type. The entry list and the fragment list are
 * filled in the same order, so one pager position indexes both. A guide overlay appears while a
 * stored flag is unset or true, a touch on it hides it, and onDestroy stores false so it does not
 * appear again.
 */
package com.zentelix.homelib.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.HandlerUtil;
import com.zentelix.baselib.utils.SPUtils;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.SimpleViewpagerIndicator;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.homelib.R;
import com.zentelix.homelib.entity.RecommentNewEntity;

import java.util.ArrayList;
import java.util.List;

public class HealthRegimenActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView mIvBack, mIvSlide;
    private TextView mTvTitle;
    private String mLessonName;
    private SimpleViewpagerIndicator mSimpleViewpagerIndicator;
    private ViewPagerFixed mViewPagerFixed;
    private View mViewMasking;
    /**
     * Parallel to mFragmentList: position i holds the entry whose id built fragment i and whose
     * type is the title of tab i.
     */
    private List<RecommentNewEntity> mRecommentNewEntityList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_regimen);
        // Read before initView, which sets this name as the title.
        mLessonName = getIntent().getStringExtra("SCHOOL_LESSON_NAME");
        initView();
        initDate();
    }

    private void initView() {
        mIvBack = findView(R.id.iv_mine_back);
        mTvTitle = findView(R.id.tv_lesson_title);
        mSimpleViewpagerIndicator = findView(R.id.sv_indication_heath_regimen);
        mViewPagerFixed = findView(R.id.viewpagefix_activity);
        mViewMasking = findView(R.id.view_masking);
        mIvSlide = findView(R.id.iv_slide);
        mTvTitle.setText(mLessonName);
        // Selected and unselected tabs use the same text size, so only the colour marks the
        // current tab.
        mSimpleViewpagerIndicator.setSelectedTabTextSize(15);
        mSimpleViewpagerIndicator.setTabTextSize(15);
        mSimpleViewpagerIndicator.setTabTextColor(getResources().getColor(R.color.color_606060));
        mSimpleViewpagerIndicator.setSelectedTabTextColor(getResources().getColor(R.color.color_333333));
        mSimpleViewpagerIndicator.setTabPadding(12);
        mIvBack.setOnClickListener(this);
        mViewMasking.setOnTouchListener(this);
        // The overlay check is posted to the main handler, so it runs after onCreate returns
        // rather than inline.
        HandlerUtil.getMainHandler().post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showMasking();
        }
    };

    private void showMasking() {
        // The flag defaults to true, so the overlay and slide hint show until onDestroy has stored
        // false once.
        boolean value = (boolean) SPUtils.get("SHOW_MASKING", true);
        mViewMasking.setVisibility(value ? View.VISIBLE : View.GONE);
        mIvSlide.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void initDate() {
        OkGo.<BaseResponse<List<RecommentNewEntity>>>get(Urls.getHealthRecipeTitle()).execute(new JsonCallback<BaseResponse<List<RecommentNewEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<RecommentNewEntity>>> response) {
                YLog.d("HomeLib", "HealthRegimenActivity:" + response.body().data);
                if (null != response.body().data) {
                    List<RecommentNewEntity> recommentNewEntities = response.body().data;
                    // Entries and fragments are appended in the same loop order, which keeps their
                    // indices aligned. initDate runs once from onCreate, so both lists start
                    // empty.
                    mRecommentNewEntityList.addAll(recommentNewEntities);
                    for (RecommentNewEntity recommentNewEntity : recommentNewEntities) {
                        mFragmentList.add(HealthRegimenFragment.newInstance(recommentNewEntity.id));
                    }
                    // The adapter is set only after both lists are filled, and the indicator is
                    // bound after that, so the pager already holds every page.
                    mViewPagerFixed.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
                    mSimpleViewpagerIndicator.setViewPager(mViewPagerFixed);
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<RecommentNewEntity>>> response) {
                super.onError(response);
                ToastUtil.showMessage(response.code());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Storing false on destroy means the overlay shows only until the screen is first closed,
        // whether or not the user touched it.
        SPUtils.put("SHOW_MASKING", false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mine_back) {
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the overlay hides both it and the slide hint; returning false leaves the
        // event unconsumed.
        mViewMasking.setVisibility(View.GONE);
        mIvSlide.setVisibility(View.GONE);
        return false;
    }

    /**
     * Serves pages from mFragmentList and titles from the entry at the same position, so the two
     * lists must stay the same length.
     */
    class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the entry's type field.
            return mRecommentNewEntityList.get(position).type;
        }
    }
}
