/*
 * Builds a screen with four shortcut icons, a two-column grid of six lesson tiles and a two-column
 * grid of paged hot videos, all inside one pull-to-refresh NestedScrollView. initView inflates and
 * wires the views once and caches the root. initData then fills the lesson tiles and loads the
 * first video page, but only once, and only when the fragment is visible and already built.
 * onRefresh resets mPage to 1 before getShoolHotVideo fetches a page, and reaching the bottom of
 * the scroll view fetches the next one, with isLoading keeping requests from overlapping. Taps
 * open a video detail, lesson or daily card screen, with extras read from the backing lists.
 */
package com.zentelix.homelib.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.adapter.SchoolAdapter;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.SchoolLessonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own listener for pull-to-refresh, for item taps from both grids' adapters
 * and for clicks on the four icons.
 */
public class SchoolFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        View.OnClickListener {


    private final String TAG = SchoolFragment.class.getSimpleName();

    private SchoolAdapter mSchoolAdapter;
    private SchoolLessonAdapter mSchoolLessonAdapter;
    /**
     * Cached root view: when initView runs again, the null check skips inflating and wiring, and
     * the same tree is returned.
     */
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NestedScrollView mNestedScrollView;
    private ImageView mIvCamcre;
    private ImageView mIvMusic;
    private ImageView mIvFit;
    private ImageView mIvDance;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecycleViewLesson;
    private ConstraintLayout mConstraintLayout;
    /**
     * Backing list handed to mSchoolAdapter; it is cleared and appended in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<ContentEntity> listContent = new ArrayList<>();
    /**
     * Together with isFragmentCreate, gates initData so the first load happens only after the
     * views exist and only once.
     */
    private boolean isInitCache = false;
    private boolean isFragmentCreate = false;
    /**
     * Number of the next page to request: set to 1 by onRefresh and incremented after each
     * successful response.
     */
    private int mPage;
    /**
     * True from the moment a video request is sent until its success or error callback runs; the
     * scroll listener will not start another request meanwhile.
     */
    private boolean isLoading;
    /**
     * Six tile drawables. Index i pairs with entry i of both string arrays in initLessonCourse,
     * and onItemClick uses the same index.
     */
    private Integer[] mLessonBg = new Integer[]{
            R.drawable.ql_icon_lesson_sing,
            R.drawable.ql_icon_lesson_dance,
            R.drawable.ql_icon_lesson_food,
            R.drawable.ql_icon_lesson_life,
            R.drawable.ql_icon_lesson_tour,
            R.drawable.ql_icon_lesson_beauty,};
    /**
     * Backing list for mSchoolLessonAdapter, filled from mLessonBg in initLessonCourse.
     */
    private List<Integer> listPic = new ArrayList<>();
    /**
     * Pairs of (lesson type, lesson name), at the same indices as the tiles, read when a tile is
     * tapped.
     */
    private List<Pair<String, String>> listSchoolLesson = new ArrayList<>();
    private GridLayoutManager mGridLayoutManager;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TAG", TAG);
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_school, container, false);
            mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh_school);
            mIvCamcre = view.findViewById(R.id.iv_camera);
            mIvMusic = view.findViewById(R.id.iv_music);
            mIvFit = view.findViewById(R.id.iv_fit);
            mIvDance = view.findViewById(R.id.iv_dance);
            mNestedScrollView = view.findViewById(R.id.nestScrollView);
            mRecycleViewLesson = view.findViewById(R.id.recycleview_lesson);
            mConstraintLayout = view.findViewById(R.id.container_child);
            // With nested scrolling off, both grids move with the outer NestedScrollView instead
            // of scrolling themselves, so paging depends on the outer scroll listener.
            mRecycleViewLesson.setNestedScrollingEnabled(false);
            mRecycleViewLesson.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mSchoolLessonAdapter = new SchoolLessonAdapter(listPic);
            mRecycleViewLesson.setAdapter(mSchoolLessonAdapter);
            // Both adapters send taps to the same onItemClick, which tells them apart by adapter
            // type.
            mSchoolLessonAdapter.setOnItemClickListener(this);

            mRecyclerView = view.findViewById(R.id.recycleview_school);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mSchoolAdapter = new SchoolAdapter(listContent);
            mRecyclerView.setAdapter(mSchoolAdapter);
            mSchoolAdapter.setOnItemClickListener(this);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mIvCamcre.setOnClickListener(this);
            mIvMusic.setOnClickListener(this);
            mIvFit.setOnClickListener(this);
            mIvDance.setOnClickListener(this);
            // Set only after every view and adapter is wired, so initData cannot touch an adapter
            // that is still null.
            isFragmentCreate = true;
            mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // maxScrollY is the farthest the scroll view can travel. For example, content
                    // 3000 px tall in a 1200 px viewport gives maxScrollY = 1800. The next page is
                    // requested only when scrollY lands exactly on that bottom edge, and no page is on
                    // its way.
                    int scrollViewMeasuredHeight = mNestedScrollView.getChildAt(0).getMeasuredHeight();//获取scrollview的实际高度
                    int scrollMeasuredHeight = mNestedScrollView.getMeasuredHeight();//获取控件的高度
                    int maxScrollY = scrollViewMeasuredHeight - scrollMeasuredHeight;//获取差值
                    if (scrollY == maxScrollY && !isLoading) getShoolHotVideo();
                }
            });
        }
        return view;
    }


    /**
     * Each constant carries the key sent as CARD_TYPE and the title sent as CARD_TITLE; onClick
     * maps one shortcut icon to each constant.
     */
    public enum Daily {
        DAILY_PAT("11", "每日养生"),
        DAILY_SONG("12", "每日学唱"),
        DAILY_FITNESS("13", "每日健身"),
        DAILY_JUMP("14", "每日律动");

        private String key;
        private String value;

        Daily(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }


    @Override
    protected void initData() {
        if (isVisible && isFragmentCreate && !isInitCache) {
            initLessonCourse();
            onRefresh();
            // Marking the cache as loaded stops later initData calls from running initLessonCourse
            // again, which appends and would duplicate the six tiles.
            isInitCache = true;
        }
    }

    /**
     * Both string arrays must have at least as many entries as mLessonBg, which has six. A shorter
     * array throws ArrayIndexOutOfBoundsException inside the loop.
     */
    private void initLessonCourse() {
        String[] lessonNames = getActivity().getResources().getStringArray(R.array.school_lesson_name);
        String[] lessonTypes = getActivity().getResources().getStringArray(R.array.school_lesson_type);
        // Appends to listPic rather than replacing it, which is why initData has to guard against
        // running this twice.
        listPic.addAll(Arrays.asList(mLessonBg));
        for (int i = 0; i < mLessonBg.length; i++) {
            Pair pair = new Pair(lessonTypes[i], lessonNames[i]);
            listSchoolLesson.add(pair);
        }
        mSchoolLessonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler clear listContent, so a pull-to-refresh
        // replaces the grid instead of adding to it.
        mPage = 1;
        getShoolHotVideo();
    }

    private void getShoolHotVideo() {
        isLoading = true;
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get("https://app-server.example/web/dailyAttendance/hotVideo?page=" + mPage).execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                List<ContentEntity> listSchool = response.body().data.records;
                // The first page swaps in the cleared list; later pages end the adapter's pending
                // load-more state before new items arrive.
                if (mPage == 1) {
                    listContent.clear();
                    mSchoolAdapter.setNewData(listContent);
                } else mSchoolAdapter.loadMoreComplete();
                // Incremented even when the page came back empty. For example, after page 1
                // succeeds mPage is 2, so the next bottom scroll asks for page 2.
                mPage++;
                // A null or empty page marks the end of loading in the adapter and adds nothing to
                // listContent.
                if (null == listSchool || listSchool.size() == 0) {
                    mSchoolAdapter.loadMoreEnd();
                } else {
                    listContent.addAll(listSchool);
                }
                mSchoolAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                super.onError(response);
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // Shows the HTTP status code of the failed response; mPage stays the same, so the
                // next attempt asks for the same page.
                ToastUtil.showMessage(response.code());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof SchoolAdapter) {
            // The position is used as a direct index into listContent; the video grid has no
            // header view.
            getContext().startActivity(new Intent(getContext(), SchoolDetailActicityNew.class).putExtra("CONTENT_ID", listContent.get(position).id));
        } else {
            // The tile is matched by its drawable: the food tile opens HealthRegimenActivity and
            // every other tile opens SchoolLessonActivity, with the same type and name extras.
            if (mLessonBg[position] == R.drawable.ql_icon_lesson_food)
                getActivity().startActivity(new Intent(getContext(), HealthRegimenActivity.class)
                        .putExtra("SCHOOL_LESSON_TYPE", listSchoolLesson.get(position).first)
                        .putExtra("SCHOOL_LESSON_NAME", listSchoolLesson.get(position).second)
                );
            else
                getActivity().startActivity(new Intent(getContext(), SchoolLessonActivity.class)
                        .putExtra("SCHOOL_LESSON_TYPE", listSchoolLesson.get(position).first)
                        .putExtra("SCHOOL_LESSON_NAME", listSchoolLesson.get(position).second)
                );
        }
    }


    @Override
    public void onClick(View view) {
        // Only the four shortcut icons are registered with this listener; a click from any other
        // view does nothing.
        if (view.getId() == R.id.iv_camera) {
            jumpDailyCardActivity(Daily.DAILY_PAT.key, Daily.DAILY_PAT.value);
        } else if (view.getId() == R.id.iv_music) {
            jumpDailyCardActivity(Daily.DAILY_SONG.key, Daily.DAILY_SONG.value);
        } else if (view.getId() == R.id.iv_fit) {
            jumpDailyCardActivity(Daily.DAILY_FITNESS.key, Daily.DAILY_FITNESS.value);
        } else if (view.getId() == R.id.iv_dance) {
            jumpDailyCardActivity(Daily.DAILY_JUMP.key, Daily.DAILY_JUMP.value);
        }
    }


    /**
     * Opens DailyCardActivity with the card type and title taken from a Daily constant.
     */
    private void jumpDailyCardActivity(String cardType, String cardTitle) {
        startActivity(new Intent(getContext(), DailyCardActivity.class)
                .putExtra("CARD_TYPE", cardType)
                .putExtra("CARD_TITLE", cardTitle));
    }
}
