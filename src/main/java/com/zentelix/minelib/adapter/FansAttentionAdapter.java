/*
 * Binds each User to a row showing nickname, fans count, a badge and a rounded avatar loaded with
 * Glide.
 */
package com.zentelix.minelib.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.minelib.R;

import java.util.List;

public class FansAttentionAdapter extends BaseQuickAdapter<User, BaseViewHolder> {


    public FansAttentionAdapter(Context context, @Nullable List<User> data) {
        super(R.layout.adapter_fans_attention, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        YLog.d("TAOTAO","convert:"+item);
        RoundedImageView rivHead = helper.getView(R.id.roundview_head);
        TextView  tvAttentaion = helper.getView(R.id.tv_attention);
        // ql_str_fans_num is used as a String.format pattern with fansNum as its one argument, so
        // its placeholder must match fansNum's type or format throws.
        helper.setText(R.id.tv_user_name, item.nickname)
                .setText(R.id.tv_fans_num, String.format(mContext.getResources().getString(R.string.ql_str_fans_num), item.fansNum));
        View ivV = helper.getView(R.id.iv_v);
        // The badge is visible only when memberType equals "1"; any other value hides it.
        ivV.setVisibility(item.memberType.equals("1") ? View.VISIBLE : View.GONE);
        // If the avatar fails to load, the app logo is shown instead.
        Glide.with(mContext).load(Urls.getQiNiuImg(item.headUrl))
                .error(ContextCompat.getDrawable(mContext, R.drawable.ql_app_logo_new)).into(rivHead);

    }
}
