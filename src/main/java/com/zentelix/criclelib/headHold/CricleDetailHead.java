/*
 * Builds the header view shown above a circle's post list. The constructor inflates the layout and
 * wires the clicks, and setDate fills the name, logo and follow button from a circle entity. The
 * follow button works on the entity stored by setDate, so clicks do nothing until setDate has run
 * with non-null data. Each click posts the circle id to the join or the cancel URL, chosen by
 * isFollow, and on success flips isFollow, the button text and its selected state. The back icon
 * forwards to an OnClickHead listener registered through setmClickHead.
 */
package com.zentelix.criclelib.headHold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.entity.CricleContentEntity;

public class CricleDetailHead {

  private View mView;
  private RoundedImageView mRoundedImageView;
  private TextView mTvCricleName, mTvAttentionCricle, mTvLoadEmpty;
  /**
   * Set only by setDate; the follow handler changes isFollow on this same object, so a caller
   * holding that reference sees the new state.
   */
  private CricleContentEntity mCricleContentEntity;
  private Context mContext;
  private OnClickHead mClickHead;
  private ImageView mIvLoadEmpty, mImgBack;

  public CricleDetailHead(Context context) {
    if (mView == null) {
      this.mContext = context;
      // Inflated with no parent so the caller can attach it elsewhere, here as a list header.
      mView = LayoutInflater.from(context).inflate(R.layout.head_cricle_detail, null);
      mImgBack = mView.findViewById(R.id.iv_back_write);
      mRoundedImageView = mView.findViewById(R.id.roundimage_cricle_detail);
      mTvCricleName = mView.findViewById(R.id.tv_cricle_detail_title);
      mTvAttentionCricle = mView.findViewById(R.id.tv_attention_cricle);
      mTvLoadEmpty = mView.findViewById(R.id.tv_no_content);
      mIvLoadEmpty = mView.findViewById(R.id.iv_load_empty);

      mImgBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is optional; without one the back icon does nothing.
          if (mClickHead != null)
            mClickHead.clickBack();
        }
      });

      //关注操作
      mTvAttentionCricle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mCricleContentEntity != null) {
            // The same JSON body serves both requests; only the URL depends on the current follow
            // state.
            String cricleMassage = AuthPackage.createJoinCircle(mCricleContentEntity.id);
            //取消关注
            if (mCricleContentEntity.isFollow.equals("1")) {
              // isFollow "1" means followed, so this branch unfollows; any other value takes the
              // join branch.
              OkGo.<BaseResponse<String>>post(Urls.getCancelJoinCircle())
                  .upJson(cricleMassage)
                  .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                      mCricleContentEntity.isFollow = "0";
                      // Selected marks the not-followed look: true after unfollowing, false after
                      // following, matching what setDate sets.
                      mTvAttentionCricle.setSelected(true);
                      mTvAttentionCricle.setText(mContext.getResources().getString(R.string.ql_str_attention_cricle));
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                      super.onError(response);
                      // A failure leaves isFollow and the button unchanged and only shows the
                      // response code.
                      ToastUtil.showMessage(response.code());
                    }
                  });
            } else { //关注
              OkGo.<BaseResponse<String>>post(Urls.getJoinCricle())
                  .upJson(cricleMassage)
                  .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {

                      mTvAttentionCricle.setSelected(false);
                      mCricleContentEntity.isFollow = "1";
                      mTvAttentionCricle.setText(mContext.getResources().getString(R.string.ql_str_already_attention));
                      //关注成功
                      ToastUtil.showMessage(mContext.getResources().getString(R.string.ql_str_attention_success));
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                      super.onError(response);
                      ToastUtil.showMessage(response.code());
                    }
                  });
            }
          }
        }
      });
    }
  }

  /**
   * A null entity is ignored, which leaves the header blank and the follow button inert.
   */
  public void setDate(CricleContentEntity cricleContentEntity) {
    if (cricleContentEntity != null) {
      this.mCricleContentEntity = cricleContentEntity;
      mTvCricleName.setText(cricleContentEntity.name);

      // The logo URL goes through Urls.getQiNiuImg; if loading fails, the default circle icon is
      // shown.
      Glide.with(mContext)
          .load(Urls.getQiNiuImg(cricleContentEntity
              .logoUrl))
          .error(R.drawable.ql_icon_circle_life)
          .into(mRoundedImageView);

      //是否是我关注的圈子
      mTvAttentionCricle.setSelected(!(cricleContentEntity.isFollow.equals("1")));
      // For example, isFollow "1" gives selected false and the already-following text; "0" or any
      // other value gives selected true and the follow text.
      mTvAttentionCricle.setText(cricleContentEntity.isFollow.equals("1") ?
          mContext.getResources().getString(R.string.ql_str_already_attention) :
          mContext.getResources().getString(R.string.ql_str_attention_cricle));
    }
  }

  public View getmView() {
    return mView;
  }

  /**
   * The list loader calls this when a page brings records, hiding the empty hint.
   */
  public void setGoneLoadEmpty() {
    mTvLoadEmpty.setVisibility(View.GONE);
    mIvLoadEmpty.setVisibility(View.GONE);
  }

  /**
   * The list loader calls this when the first page comes back empty.
   */
  public void setVisibleLoaEmpty() {
    mTvLoadEmpty.setVisibility(View.VISIBLE);
    mIvLoadEmpty.setVisibility(View.VISIBLE);
  }

  public void setmClickHead(OnClickHead mClickHead) {
    this.mClickHead = mClickHead;
  }

  /**
   * Implemented by the hosting screen to handle the back icon.
   */
  public interface OnClickHead {
    void clickBack();
  }
}
