/*
 * Builds the header of the school list page: a two-column grid of lesson tiles plus four image
 * buttons. initLessonCourse fills the adapter's drawable list, and also a parallel list of (type,
 * name) pairs read from string arrays, both in the same order as mLessonBg. A tapped position
 * therefore maps to its drawable and its pair. The food tile opens HealthRegimenActivity and every
 * other tile opens SchoolLessonActivity, and both receive the pair as intent extras.
 */
package com.zentelix.homelib.headHold;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.SchoolLessonAdapter;
import com.zentelix.homelib.view.HealthRegimenActivity;
import com.zentelix.homelib.view.SchoolLessonActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolFragmentHead implements BaseQuickAdapter.OnItemClickListener,View.OnClickListener{

    /**
     * This is the list the adapter displays. It is filled only after the adapter is created, which
     * is why initLessonCourse ends with notifyDataSetChanged.
     */
    private List<Integer> listPic=new ArrayList<>();
    /**
     * The order here fixes each tile's position. school_lesson_type and school_lesson_name must
     * have at least this many entries, or the loop in initLessonCourse throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer[] mLessonBg=new Integer[]{
            R.drawable.ql_icon_lesson_sing,
            R.drawable.ql_icon_lesson_dance,
            R.drawable.ql_icon_lesson_food,
            R.drawable.ql_icon_lesson_life,
            R.drawable.ql_icon_lesson_tour,
            R.drawable.ql_icon_lesson_beauty,
    };
    /**
     * Holds first = lesson type and second = lesson name, at the same index as the matching tile.
     */
    private List<Pair<String,String>> listSchoolLesson=new ArrayList<>();

    private RecyclerView mRecyclerView;
    private SchoolLessonAdapter mSchoolLessonAdapter;
    private ImageView mIvCamcre,mIvMusic,mIvFit,mIvDance;

    private View mView;
    private Context mContext;

    public SchoolFragmentHead(Context context) {
        if (mView == null) {
            this.mContext=context;
            mView = LayoutInflater.from(context).inflate(R.layout.head_school_fragment, null);
            mRecyclerView = mView.findViewById(R.id.recycleview_lesson);
            mSchoolLessonAdapter = new SchoolLessonAdapter(listPic);
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            mRecyclerView.setAdapter(mSchoolLessonAdapter);
            mIvCamcre = mView.findViewById(R.id.iv_camera);
            mIvMusic = mView.findViewById(R.id.iv_music);
            mIvFit = mView.findViewById(R.id.iv_fit);
            mIvDance = mView.findViewById(R.id.iv_dance);
            mSchoolLessonAdapter.setOnItemClickListener(this);
            mIvCamcre.setOnClickListener(this);
            mIvMusic.setOnClickListener(this);
            mIvFit.setOnClickListener(this);
            mIvDance.setOnClickListener(this);
            initLessonCourse();
        }
    }



    public View getmView() {
        return mView;
    }

    private void initLessonCourse() {
        String[] lessonNames = mContext.getResources().getStringArray(R.array.school_lesson_name);
        String[] lessonTypes = mContext.getResources().getStringArray(R.array.school_lesson_type);
        // Both lists are sized from mLessonBg; extra entries in the string arrays are ignored.
        listPic.addAll(Arrays.asList(mLessonBg));
        for (int i = 0; i < mLessonBg.length; i++) {
            Pair<String,String> pair=new Pair<>(lessonTypes[i],lessonNames[i]);
            listSchoolLesson.add(pair);
        }
        mSchoolLessonAdapter.notifyDataSetChanged();
    }

    /**
     * The target screen is chosen by the tile's drawable, not by a fixed position, so reordering
     * mLessonBg keeps the food tile routed to HealthRegimenActivity. In the current order that
     * tile sits at position 2.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //健康课程
        if (mLessonBg[position] == R.drawable.ql_icon_lesson_food) {
            mContext.startActivity(new Intent(mContext, HealthRegimenActivity.class)
                    .putExtra("SCHOOL_LESSON_TYPE", listSchoolLesson.get(position).first)
                    .putExtra("SCHOOL_LESSON_NAME",listSchoolLesson.get(position).second));
        } else {//其他课程
            mContext.startActivity(new Intent(mContext, SchoolLessonActivity.class)
                    .putExtra("SCHOOL_LESSON_TYPE", listSchoolLesson.get(position).first)
                    .putExtra("SCHOOL_LESSON_NAME",listSchoolLesson.get(position).second));
        }
    }

    @Override
    public void onClick(View view) {

    }
}
