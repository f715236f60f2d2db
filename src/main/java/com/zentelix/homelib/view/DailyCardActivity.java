/*
 * Shows a daily punch-in card. The card type and title come from the launching Intent, and the
 * type selects which video entry is fetched. The result fills the cover, the title, the scrollable
 * description and the point label. The fetched entity is kept so the play button can first post a
 * start-card request with its id and, only after that succeeds, open the video player with the
 * entity's video url and name. Until a fetch returns data, the play button does nothing.
 */
package com.zentelix.homelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;
import com.zentelix.homelib.entity.RecommentNewEntity;

public class DailyCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle, mTvPlayCard, mTvPoint, mTvContentTitle, mTvVideoLength, mTvContent;
    private RoundedImageView mRoundImg;
    /**
     * Both are read from the Intent in initView, before initDate uses them.
     */
    private String mCardTitle, mCardType;
    /**
     * Null until the card request returns data; handleStartCard checks it before use.
     */
    private RecommentNewEntity mRecommentNewEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_card);
        initView();
        initDate();
    }

    private void initView() {
        mCardType = getIntent().getStringExtra("CARD_TYPE");
        mCardTitle = getIntent().getStringExtra("CARD_TITLE");
        mTvPoint = findView(R.id.tv_point);
        mIvBack = findView(R.id.iv_mine_back);
        mTvTitle = findView(R.id.tv_title);
        mTvContentTitle = findView(R.id.tv_content_title);
        mTvVideoLength = findView(R.id.tv_video_time);
        mTvPlayCard = findView(R.id.tv_play_card);
        mRoundImg = findView(R.id.roundview_bg);
        mTvContent = findView(R.id.tv_content);
        // A scrolling movement method lets the description scroll inside its own bounds; the touch
        // listener below keeps the parent from taking that gesture.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mIvBack.setOnClickListener(this);
        mTvPlayCard.setOnClickListener(this);
        mTvContent.setOnTouchListener(touchListener);
    }

    /**
     * 文字滚动
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a finger is down or moving on the text, the parent is told not to intercept,
            // so the text itself scrolls; lifting the finger hands control back to the parent.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event unconsumed, so the TextView still receives it and
            // can scroll.
            return false;
        }

    };

    private void initDate() {
        mTvTitle.setText(mCardTitle);
        OkGo.<BaseResponse<RecommentNewEntity>>get(Urls.getPunchVideo(mCardType)).execute(new JsonCallback<BaseResponse<RecommentNewEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<RecommentNewEntity>> response) {
                RecommentNewEntity data = response.body().data;
                handleGetCardDetail(data);
            }

            @Override
            public void onError(Response<BaseResponse<RecommentNewEntity>> response) {
                // On error only the base callback runs; no toast is shown, and the views keep the
                // values from the layout.
                super.onError(response);
            }
        });
    }

    private void handleGetCardDetail(RecommentNewEntity data) {
        if (data != null) {
            mRecommentNewEntity = data;
            // Glide is not started when the activity is already destroyed, since the response can
            // arrive after the screen has closed.
            if (!UIUtils.isDestroy(this)) {
                // With no cover image url, the cover comes from the video url; otherwise the
                // stored cover path is turned into a full image url.
                Glide.with(this).load(TextUtils.isEmpty(data.coverImageUrl) ? Urls.getVideoCover(data.url) : Urls.getQiNiuImg(data.coverImageUrl))
                        .dontTransform().into(mRoundImg);
            }
            mTvContentTitle.setText(data.context);
            mTvContent.setText(data.detailparagraph);
            // The point label formats watchScore into a string resource.
            mTvPoint.setText(String.format(getResources().getString(R.string.ql_str_daily_point_num), data.watchScore));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mine_back) {
            finish();
        } else if (v.getId() == R.id.tv_play_card) {
            handleStartCard();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    private void handleStartCard() {
        if (null != mRecommentNewEntity) {
            // The request body is built with the same helper used for praise, from the card's id.
            String body = AuthPackage.createAddPrise(mRecommentNewEntity.id);
            OkGo.<BaseResponse>post(Urls.getStartCard()).upJson(body).execute(new JsonCallback<BaseResponse>() {
                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    // The player opens only after the server accepts the start-card call; its
                    // result returns here under request code 100.
                    startActivityForResult(new Intent(DailyCardActivity.this, JVCVideoActivity.class)
                            .putExtra("VIDEO_PATH", mRecommentNewEntity.url)
                            .putExtra("FILE_NAME", mRecommentNewEntity.context), 100);
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    // Unlike the other screens, the error toast shows the response message, not
                    // the code.
                    ToastUtil.showMessage(response.message());
                }
            });
        }
    }
}
