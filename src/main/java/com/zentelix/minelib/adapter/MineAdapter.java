/*
 * Binds menu entries given as (drawable id, label) pairs, where the drawable is both the icon and
 * the entry's identity. A tap on the icon passes that drawable id to the listener set by
 * setClickListener, and the praise and message entries also show a red point driven by locally
 * stored counts.
 */
package com.zentelix.minelib.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.minelib.R;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<Pair<Integer, String>, BaseViewHolder> {

    private User mUser;

    public MineAdapter(Context context, @Nullable List<Pair<Integer, String>> data) {
        super(R.layout.adapter_mine_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Pair<Integer, String> item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ivPic.setImageDrawable(ContextCompat.getDrawable(mContext, item.first));
        helper.setText(R.id.tv_content, item.second);
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set the tap is ignored.
                if (clickListener != null) clickListener.clickItem(item.first);
            }
        });
        // Only the praise and message icons drive the red point, each from its own stored count
        // being above zero.
        if (item.first == R.drawable.ql_icon_praise) {
            helper.getView(R.id.tv_red_point).setVisibility(UserTableManage.getUserExtraInfoTable().queryPriseNum() > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        if (item.first == R.drawable.ql_icon_messsage) {
            helper.getView(R.id.tv_red_point).setVisibility(UserTableManage.getUserExtraInfoTable().queryCommentNum() > 0 ? View.VISIBLE : View.GONE);
            return;
        }

    }

    /**
     * Receives the drawable id of the tapped entry as its type.
     */
    public interface onClickListener {
        void clickItem(int type);
    }

    private onClickListener clickListener;

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
