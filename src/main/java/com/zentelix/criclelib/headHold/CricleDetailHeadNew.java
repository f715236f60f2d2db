/*
 * Builds and drives the header view of a circle detail page: the constructor inflates the layout
 * and wires the follow button, setDate binds a circle and its follow state, and the click handler
 * toggles that state through a join or cancel request. The bound entity is shared state: setDate
 * must run before clicks have any effect, and request callbacks change its isFollow field so the
 * next click picks the opposite request. Two extra methods show or hide the empty-content image
 * and text together.
 */
package com.zentelix.criclelib.headHold;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.entity.CricleContentEntity;

public class CricleDetailHeadNew {
    private Context mContext;
    private View mView;
    private TextView mTvCriclName;
    private TextView mTvAttentionCricle;

    /**
     * Null until setDate receives a non-null circle; the click handler returns early while it is
     * null.
     */
    private CricleContentEntity mCricleContentEntity;
    private ImageView mIvLoadEmpty;
    private TextView mTvLoadEmpty;

    public CricleDetailHeadNew(Context context) {
        if (mView == null) {
            mContext = context;
            // Inflated with a null parent, so the caller places the returned view via getmView.
            mView = LayoutInflater.from(context).inflate(R.layout.head_cricle_detail_new, null);
            mTvCriclName = mView.findViewById(R.id.tv_criclr_name);
            mTvAttentionCricle = mView.findViewById(R.id.tv_attention_cricle);
            mIvLoadEmpty = mView.findViewById(R.id.iv_load_empty);
            mTvLoadEmpty = mView.findViewById(R.id.tv_no_content);
            mTvAttentionCricle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCricleContentEntity == null) return;
                    // Both the join and cancel requests send the same body built from the circle
                    // id.
                    String json = AuthPackage.createJoinCircle(mCricleContentEntity.id);
                    // A followed circle ("1") sends the cancel request; any other value sends the
                    // join request.
                    if (mCricleContentEntity.isFollow.equals("1")) {
                        OkGo.<BaseResponse<String>>post(Urls.getCancelJoinCircle())
                                .upJson(json)
                                .execute(new JsonCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(Response<BaseResponse<String>> response) {
                                        // Local state and the button change only after the server
                                        // confirms, so a failed request leaves the label as it was
                                        // and only shows a toast with the HTTP code.
                                        mCricleContentEntity.isFollow = "0";
                                        // Selected means not followed here, matching setDate, so
                                        // the unfollowed button gets the selected style.
                                        mTvAttentionCricle. setSelected(true);
                                        mTvAttentionCricle.setText(mContext.getResources().getString(R.string.ql_str_attention_cricle));
                                    }

                                    @Override
                                    public void onError(Response<BaseResponse<String>> response) {
                                        super.onError(response);
                                        ToastUtil.showMessage(response.code());
                                    }
                                });
                    }else{
                        OkGo.<BaseResponse<String>>post(Urls.getJoinCricle())
                                .upJson(json)
                                .execute(new JsonCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(Response<BaseResponse<String>> response) {
                                        mTvAttentionCricle.setSelected(false);
                                        mCricleContentEntity.isFollow = "1";
                                        mTvAttentionCricle.setText(mContext.getResources().getString(R.string.ql_str_already_attention));
                                        if (response.body() != null) {
                                            String data = response.body().data;
                                            // The join response may carry points earned; for
                                            // example data "5" is parsed to 5 and formatted into
                                            // the toast, while empty or "0" shows nothing.
                                            if (!TextUtils.isEmpty(data) && !data.equals("0")) {
                                                ToastUtil.showAutoSign("", String.format(mContext.getResources().getString(R.string.ql_str_sigin_add_integral), Integer.parseInt(data)));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Response<BaseResponse<String>> response) {
                                        super.onError(response);
                                        ToastUtil.showMessage(response.code());
                                    }
                                });
                    }
                }
            });
        }

    }

    public void setDate(CricleContentEntity cricleContentEntity) {
        if (cricleContentEntity != null) {
            mCricleContentEntity = cricleContentEntity;
            mTvCriclName.setText(cricleContentEntity.name);
            // Selected is the inverse of following: "1" gives false with the already-followed
            // label, anything else gives true with the follow label.
            mTvAttentionCricle.setSelected(cricleContentEntity.isFollow.equals("1") ? false : true);
            mTvAttentionCricle.setText(cricleContentEntity.isFollow.equals("1") ?
                    mContext.getResources().getString(R.string.ql_str_already_attention)
                    : mContext.getResources().getString(R.string.ql_str_attention_cricle));
        }
    }

    public View getmView() {
        return mView;
    }

    /**
     * Both empty-state views are hidden or shown together so the icon and text never disagree.
     */
    public void setGoneLoadEmpty() {
        mTvLoadEmpty.setVisibility(View.GONE);
        mIvLoadEmpty.setVisibility(View.GONE);
    }

    public void setVisibleLoaEmpty() {
        mTvLoadEmpty.setVisibility(View.VISIBLE);
        mIvLoadEmpty.setVisibility(View.VISIBLE);
    }
}
