/*
 * Binds each points task to a row with its name, reward score, a progress bar and an action
 * button. A task counts as finished when currNum equals totalNum, and that one flag drives the
 * button's selected state and colour. Tapping the button passes the task's type to the listener
 * registered with setOnclickItem, if one is set.
 */
package com.zentelix.minelib.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.minelib.R;
import com.zentelix.minelib.entity.PointTaskEntity;

import java.util.List;

public class PointTaskAdapter extends BaseQuickAdapter<PointTaskEntity, BaseViewHolder> {

    private OnclickItem onclickItem;

    public PointTaskAdapter(@Nullable List<PointTaskEntity> data) {
        super(R.layout.adapter_point_task_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PointTaskEntity item) {
        // equals compares the boxed values. Using == would compare references, which fails outside
        // the Integer cache (-128..127). totalNum must be non-null. unfinished means the task is not
        // finished yet.
        boolean unfinished = !item.totalNum.equals(item.currNum);

        TextView scroe = helper.getView(R.id.tv_task_score);
        TextView btnName = helper.getView(R.id.tv_state);

        btnName.setText(item.buttonName);
        btnName.setSelected(unfinished);
        btnName.setTextColor(unfinished ? mContext.getResources().getColor(R.color.color_FF8A32) : mContext.getResources().getColor(R.color.color_BFBFBF));
        ProgressBar taskPro = helper.getView(R.id.progress_task);

        scroe.setText(item.integralScore);
        helper.setText(R.id.tv_task_name, item.taskName);
        // For example, totalNum 5 and currNum 3 show "3" and "/5", set the bar to 3 of 5, and
        // leave the button selected in orange. At 5 of 5 the button turns grey and unselected.
        helper.setText(R.id.tv_task_num, "/" + item.totalNum);
        helper.setText(R.id.tv_task_currt_num, String.valueOf(item.currNum));
        // flag must be non-null. "0" hides the group view with GONE, and any other value shows it.
        helper.getView(R.id.group).setVisibility(item.flag.equals("0") ? View.GONE : View.VISIBLE);
        // Both values unbox here, so currNum must also be non-null.
        taskPro.setMax(item.totalNum);
        taskPro.setProgress(item.currNum);


        btnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickItem != null)
                    onclickItem.clickTask(item.type);
            }
        });
    }

    public void setOnclickItem(OnclickItem onclickItem) {
        this.onclickItem = onclickItem;
    }

    public interface OnclickItem {
        void clickTask(int taskType);
    }
}
