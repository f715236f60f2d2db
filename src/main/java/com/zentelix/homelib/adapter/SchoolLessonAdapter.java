/*
 * Shows a fixed list of lesson images. Each list element is a drawable resource id, which is set
 * straight onto the row's rounded image view.
 */
package com.zentelix.homelib.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.homelib.R;

import java.util.List;

/**
 * 学校课堂适配器
 */

public class SchoolLessonAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {

    public SchoolLessonAdapter(@Nullable List<Integer> data) {
        super(R.layout.adapter_school_lesson_item, data);
    }

    /**
     * item must be a valid drawable resource id, or ContextCompat.getDrawable fails for it.
     */
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        RoundedImageView imageView = helper.getView(R.id.rv_image_lesson);
        imageView.setImageDrawable(ContextCompat.getDrawable(mContext,item));
    }
}
