/*
 * Shows one posted content item together with its comments. The detail is fetched by the content
 * id from the launching Intent, and it fills the header, the comment list, the counters and the
 * praise icon. The same request runs on create and again on each pull-to-refresh, and each time it
 * refills the shared comment list that the adapter reads. Load-more ends at once, so the list
 * never pages. The praise icon toggles praise on the server and then adjusts the cached detail,
 * the share icon opens a share dialog, and the comment button opens a dialog whose text is posted
 * and, on success, appended locally without a reload.
 */
package com.zentelix.homelib.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.dialog.CommentDailog;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.ContentCommentAdapter;
import com.zentelix.homelib.entity.ConteneDetailEntity;
import com.zentelix.homelib.headHold.ContentDetailHead;

import java.util.ArrayList;
import java.util.List;

public class ContentDetialActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView mTvBack, mTvComment, mTvCommentNum, mTvPriseNum;
    private SwipeRefreshLayout mSwipeRefreshDetail;
    private RecyclerView mRecycleDetail;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never
     * reassigned.
     */
    private List<CommentEntity> mCommentEntityList = new ArrayList<>();
    private ContentCommentAdapter mContentCommentAdapter;
    private ContentDetailHead mContentDetailHead;
    private LinearLayoutManager mLinearLayoutManager;
    private CommentDailog mCommentDailog;
    private String mContentName;
    /**
     * Last detail returned by the server, or null before the first load; the praise and comment
     * handlers read and update its counters directly.
     */
    private ConteneDetailEntity mContentDetail;
    private ImageView mIvPrise, mIvShare;
    /**
     * Defaults to 0 when the Intent carries no CONTENT_ID, and that value is still used in the
     * detail and comment requests.
     */
    private int mContentID;
    private String mLoadUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        // initView must run first, because initDate writes to mTvBack and starts a request whose
        // callback uses the views and the adapter.
        initView();
        initDate();
    }

    private void initView() {
        mTvBack = findView(R.id.tv_back);
        mTvComment = findView(R.id.tv_comment);
        mSwipeRefreshDetail = findView(R.id.swiperefresh_detail);
        mRecycleDetail = findView(R.id.recycleview_detail);
        mTvCommentNum = findView(R.id.tv_comment_num);
        mTvPriseNum = findView(R.id.tv_prise_num);
        mIvPrise = findView(R.id.iv_prise);
        mIvShare = findView(R.id.iv_share);
        mContentDetailHead = new ContentDetailHead(this);
        mContentCommentAdapter = new ContentCommentAdapter(this, mCommentEntityList,false);
        // The detail head is added as a header view, so it sits above the comments and scrolls
        // with them.
        mContentCommentAdapter.addHeaderView(mContentDetailHead.getmView());
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycleDetail.setLayoutManager(mLinearLayoutManager);
        mRecycleDetail.setAdapter(mContentCommentAdapter);
        mContentCommentAdapter.setOnLoadMoreListener(this, mRecycleDetail);
        mSwipeRefreshDetail.setOnRefreshListener(this);
        mTvBack.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mIvPrise.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    private void initDate() {
        mContentName = getIntent().getStringExtra("CRICLE_NAME");
        mContentID = getIntent().getIntExtra("CONTENT_ID", 0);
        mLoadUrl = getIntent().getStringExtra("EVENT_URL");
        // The back control's text doubles as the page title and shows the name passed in the
        // Intent.
        mTvBack.setText(mContentName);
        getCommentDate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_comment) {
            showCommentDialog();
        } else if (v.getId() == R.id.iv_share) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setUrl(mLoadUrl);
            shareEntity.setTitle(mContentName);
            shareEntity.setShareContentId(String.valueOf(mContentID));
            shareEntity.setId(1);
            ShareUtil.getInstance().showShareDialog(this, shareEntity);
        } else if (v.getId() == R.id.iv_prise) {
            if (null != mContentDetail) {
                // One body, built from the detail id, serves both the add and the cancel request;
                // the cached isPraise flag chooses the endpoint.
                String body = AuthPackage.createAddPrise(mContentDetail.id);
                // isPraise is a string flag: "0" means not praised and takes the add path, and any
                // other value takes the cancel path.
                if (mContentDetail.isPraise.equals("0")) {
                    OkGo.<BaseResponse<String>>post(Urls.getDynamicPrise()).upJson(body).execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            // Local state changes only after the server confirms, so praiseNum 4
                            // becomes 5 and the label shows 5. A failed request leaves the icon
                            // and count as they were and shows the response code.
                            mContentDetail.isPraise = "1";
                            mIvPrise.setImageResource(com.zentelix.baselib.R.drawable.ql_icon_liked);
                            mContentDetail.praiseNum = mContentDetail.praiseNum + 1;
                            mTvPriseNum.setText(String.valueOf(mContentDetail.praiseNum));
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            ToastUtil.showMessage(response.code());
                        }
                    });
                } else {
                    OkGo.<BaseResponse<String>>post(Urls.getDynamicCancelPrise()).upJson(body).execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            // Cancel mirrors the add path: the flag goes back to "0", the outline
                            // icon returns, and the count drops, so 5 becomes 4.
                            mContentDetail.isPraise = "0";
                            mIvPrise.setImageResource(com.zentelix.baselib.R.drawable.ql_icon_like);
                            mContentDetail.praiseNum = mContentDetail.praiseNum - 1;
                            mTvPriseNum.setText(String.valueOf(mContentDetail.praiseNum));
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
    }

    private void showCommentDialog() {
        // The current user is read once, when the dialog opens, and later used to build the local
        // comment entry after the post succeeds.
        final User user = YueyunClient.getSelfInfor();
        mCommentDailog = new CommentDailog(getResources().getString(R.string.ql_str_please_input_reply), new CommentDailog.SendBackListener() {
            @Override
            public void sendBack(String content) {
                OkGo.<BaseResponse<String>>post(Urls.getSendComment()).upJson(AuthPackage.createComment(mContentID, content)).execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {

                        if (response.body() != null) {
                            String data = response.body().data;
                            // The response data is read as points earned. A non-empty value other
                            // than "0", such as "5", is parsed to an int and shown in the points
                            // toast.
                            if (!TextUtils.isEmpty(data) && !data.equals("0")) {
                                ToastUtil.showAutoSign("", String.format(getResources().getString(R.string.ql_str_sigin_add_integral), Integer.parseInt(data)));
                            }
                        }
                        // The new comment is built from the current user and the typed text
                        // instead of being reloaded from the server; createdOn is the device clock
                        // in milliseconds.
                        CommentEntity commentEntity = new CommentEntity();
                        commentEntity.headUrl = user.headUrl;
                        commentEntity.nickname = user.nickname;
                        commentEntity.createdOn = String.valueOf(System.currentTimeMillis());
                        commentEntity.content = content;
                        commentEntity.memberId = user.id;
                        commentEntity.memberType = YueyunClient.getSelfInfor().memberType;
                        mContentCommentAdapter.addData(commentEntity);
                        if (null != mContentDetail) {
                            // The pre-increment updates the cached count before it is shown, so 7
                            // becomes 8 in both the model and the label. This step is skipped when
                            // no detail has loaded.
                            mTvCommentNum.setText(String.valueOf(++mContentDetail.commentNum));
                        }
                    }
                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        ToastUtil.showMessage(response.code());
                    }
                });
                // The dialog closes right after the request is queued, without waiting for its
                // result.
                mCommentDailog.dismiss();
            }
        });
        mCommentDailog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onRefresh() {
        // A refresh fetches the whole detail again, so the comment list is replaced rather than
        // extended.
        getCommentDate();
    }

    public void getCommentDate() {
        OkGo.<BaseResponse<ConteneDetailEntity>>get(Urls.getDynamicDetailById(mContentID)).execute(new JsonCallback<BaseResponse<ConteneDetailEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ConteneDetailEntity>> response) {
                // The spinner stops before the data check, so a response with null data still ends
                // the refresh.
                mSwipeRefreshDetail.setRefreshing(false);
                // Null data leaves the views unchanged but clears mContentDetail, so praise clicks
                // are ignored until the next successful load.
                mContentDetail = response.body().data;
                if (null != mContentDetail) {
                    List<CommentEntity> commentEntities = mContentDetail.commentVoList;
                    mContentDetailHead.setDate(mContentDetail);
                    handleCommentList(commentEntities);
                    mTvCommentNum.setText(String.valueOf(mContentDetail.commentNum));
                    mTvPriseNum.setText(String.valueOf(mContentDetail.praiseNum));
                    mIvPrise.setImageResource(mContentDetail.isPraise.equals("0") ?R.drawable.ql_icon_like: R.drawable.ql_icon_liked);
                }
            }

            @Override
            public void onError(Response<BaseResponse<ConteneDetailEntity>> response) {
                super.onError(response);
                mSwipeRefreshDetail.setRefreshing(false);
                ToastUtil.showMessage(response.code());
            }
        });
    }

    private void handleCommentList(List<CommentEntity> commentEntityList) {
        // The list is cleared and then refilled, so it matches the server's comment list exactly.
        // Every comment comes with the detail, so load-more is marked as ended.
        mCommentEntityList.clear();
        mCommentEntityList.addAll(commentEntityList);
        mContentCommentAdapter.loadMoreEnd();
        mContentCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreRequested() {
        // Comments arrive only with the detail, so any load-more request ends at once and any
        // refresh spinner is stopped.
        mContentCommentAdapter.loadMoreEnd();
        mSwipeRefreshDetail.setRefreshing(false);
    }
}
