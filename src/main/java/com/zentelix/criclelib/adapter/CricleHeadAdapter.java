/*
 * Binds circle category entries to a name label and a Glide-loaded logo, and shows a highlight
 * background on only the selected row.
 */
package com.zentelix.criclelib.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.entity.CricleContentEntity;

import java.util.List;

/**
 * Desc: 圈子分类图标adapter
 */
public class CricleHeadAdapter  extends BaseQuickAdapter<CricleContentEntity, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int selectPosition;

    public CricleHeadAdapter(@Nullable List<CricleContentEntity> data) {
        super(R.layout.adapter_circle_head_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CricleContentEntity item) {
        RoundedImageView cricleImage = helper.getView(R.id.roundview_circle_new);
        ImageView selectBg = helper.getView(R.id.iv_select_bg);
        helper.setText(R.id.tv_criclr_name, item.name);
        Glide.with(mContext)
                .load("http://img.circle-app.example/" + item.logoUrl)
                .error(R.drawable.ql_icon_circle_life)
                .into(cricleImage);
        // Compares against the row's current adapter position, so a row bound at any other index
        // hides the highlight. Hiding uses GONE, so the background takes no space.
        if (helper.getAdapterPosition() == selectPosition) {
            selectBg.setVisibility(View.VISIBLE);
        } else {
            selectBg.setVisibility(View.GONE);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row so the previously selected row hides its highlight in the same pass.
        notifyDataSetChanged();
    }
}
