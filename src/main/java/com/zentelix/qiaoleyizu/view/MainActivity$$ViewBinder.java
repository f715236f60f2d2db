/*
 * Fills twelve view fields of a MainActivity target by looking up each layout id in the source and
 * casting it to the field's type, and clears the same twelve fields on unbind. MainActivity calls
 * ButterKnife.bind right after setContentView, so from then on these fields hold the inflated
 * views.
 */
package com.zentelix.qiaoleyizu.view;

import android.view.View;

import com.zentelix.qiaoleyizu.R;

public class MainActivity$$ViewBinder<T extends com.zentelix.qiaoleyizu.view.MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_fixed, "field 'mVpFixed'");
        target.mVpFixed = finder.castView(view, R.id.vp_fixed, "field 'mVpFixed'");
        view = finder.findRequiredView(source, R.id.tv_home, "field 'mTvHome'");
        target.mTvHome = finder.castView(view, R.id.tv_home, "field 'mTvHome'");
        view = finder.findRequiredView(source, R.id.tv_activity, "field 'mTvActivity'");
        target.mTvActivity = finder.castView(view, R.id.tv_activity, "field 'mTvActivity'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
        target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
        view = finder.findRequiredView(source, R.id.tv_cricle, "field 'mTvCricle'");
        target.mTvCricle = finder.castView(view, R.id.tv_cricle, "field 'mTvCricle'");
        view = finder.findRequiredView(source, R.id.tv_mine, "field 'mTvMine'");
        target.mTvMine = finder.castView(view, R.id.tv_mine, "field 'mTvMine'");
        view = finder.findRequiredView(source, R.id.tv_local, "field 'mTvLocal'");
        target.mTvLocal = finder.castView(view, R.id.tv_local, "field 'mTvLocal'");
        // The field name differs from the id here: mConstraintLayout holds the coslayout_seach
        // container, which MainActivity shows or hides per tab.
        view = finder.findRequiredView(source, R.id.coslayout_seach, "field 'mConstraintLayout'");
        target.mConstraintLayout = finder.castView(view, R.id.coslayout_seach, "field 'mConstraintLayout'");
        view = finder.findRequiredView(source, R.id.tv_seach_bg, "field 'mTvSeachBg'");
        target.mTvSeachBg = finder.castView(view, R.id.tv_seach_bg, "field 'mTvSeachBg'");
        view = finder.findRequiredView(source, R.id.tv_points_num, "field 'mTvPointNum'");
        target.mTvPointNum = finder.castView(view, R.id.tv_points_num, "field 'mTvPointNum'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
        target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
        view = finder.findRequiredView(source, R.id.tv_prise_red_point, "field 'mTvMessagePoint'");
        target.mTvMessagePoint = finder.castView(view, R.id.tv_prise_red_point, "field 'mTvMessagePoint'");
    }

    @Override
    public void unbind(T target) {
        target.mVpFixed = null;
        target.mTvHome = null;
        target.mTvActivity = null;
        target.mIvMore = null;
        target.mTvCricle = null;
        target.mTvMine = null;
        target.mTvLocal = null;
        target.mConstraintLayout = null;
        target.mTvSeachBg = null;
        target.mTvPointNum = null;
        target.mTvMessage = null;
        target.mTvMessagePoint = null;
    }
}
