/*
 * Shows the comment list for one content item and lets the user post a comment or open a share
 * dialog for it. The item arrives as a parcelable argument. initView builds the view once and
 * registers with EventBus. initData loads comments the first time the fragment is both visible and
 * built, and each ContentEntity event swaps in a new item and reloads. getSchoolDetailComment
 * replaces the whole list from the server, and a posted comment is inserted locally at the top
 * along with a bumped count.
 */
package com.zentelix.homelib.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.baselib.widget.dialog.CommentDailog;
import com.zentelix.homelib.R;
import com.zentelix.homelib.adapter.ContentCommentAdapter;
import com.zentelix.homelib.entity.ConteneDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolDetailCommentFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private TextView mTvComment;
    /**
     * Last detail returned by the server; the comment list is copied out of its records.
     */
    private ConteneDetailEntity mContentDetail;
    /**
     * Set once the view is built; initData does nothing until then.
     */
    private boolean isFragmentCreate = false;
    /**
     * Root view cached across initView calls, so the setup and the EventBus registration happen
     * once per fragment instance.
     */
    private View mView;
    private RecyclerView mRecyclerViewDetail;
    /**
     * Shared with the adapter by reference: clear and addAll change this same list, so the adapter
     * shows the changes after a notify without setNewData.
     */
    private List<CommentEntity> mCommentEntityList = new ArrayList<>();
    private ContentCommentAdapter mContentCommentAdapter;
    /**
     * Makes initData load only once; event refreshes and load-more requests still reload.
     */
    private boolean isInitCache = false;
    /**
     * Item whose comments are shown; it starts as the argument and is replaced by each
     * ContentEntity event.
     */
    private ContentEntity mContentEntity;
    private CommentDailog mCommentDailog;
    private ImageView mIvShare;
    private TextView mTvCommentNum;
    private EmptyView mEmptyView;

    /**
     * The key "CONTENTENTITY" must match the one initView reads back.
     */
    public static SchoolDetailCommentFragment newInstance(ContentEntity contentEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONTENTENTITY", contentEntity);
        SchoolDetailCommentFragment schoolDetailCommentFragment = new SchoolDetailCommentFragment();
        schoolDetailCommentFragment.setArguments(bundle);
        return schoolDetailCommentFragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view; later calls return the cached mView unchanged.
        if (mView == null) {
            mEmptyView = new EmptyView(getContext());
            EventBus.getDefault().register(this);
            // Needs the arguments set by newInstance.
            mContentEntity = getArguments().getParcelable("CONTENTENTITY");
            mView = inflater.inflate(R.layout.fragment_comment_detail, container, false);
            mRecyclerViewDetail = mView.findViewById(R.id.recycleview_school_comment);
            mTvComment = mView.findViewById(R.id.tv_comment);
            mTvCommentNum = mView.findViewById(R.id.tv_comment_num);
            mIvShare = mView.findViewById(R.id.iv_share);
            mContentCommentAdapter = new ContentCommentAdapter(getContext(), mCommentEntityList, true);
            mRecyclerViewDetail.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerViewDetail.setAdapter(mContentCommentAdapter);
            mEmptyView.setLoadEmpty(R.drawable.ql_icon_empty, getResources().getString(R.string.ql_str_none_comment));
            // The adapter shows this view whenever the comment list is empty.
            mContentCommentAdapter.setEmptyView(mEmptyView.getView());
            // Scrolling to the end of the list calls onLoadMoreRequested.
            mContentCommentAdapter.setOnLoadMoreListener(this, mRecyclerViewDetail);
            mTvComment.setOnClickListener(this);
            mIvShare.setOnClickListener(this);
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Loads only when the visible flag inherited from BaseFragment is set, the view exists and
        // nothing has been loaded yet.
        if (!isVisible || !isFragmentCreate || isInitCache) {
            return;
        }
        getSchoolDetailComment();
        isInitCache = true;
    }

    /**
     * Runs on the main thread so it can touch views, and handles every ContentEntity posted on the
     * default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDate(ContentEntity contentEntity) {
        mContentEntity = contentEntity;
        getSchoolDetailComment();
    }

    private void getSchoolDetailComment() {
        // The count comes from the local item, not from the response, so it shows before the
        // request finishes.
        mTvCommentNum.setText(String.valueOf(mContentEntity.commentNum));
        OkGo.<BaseResponse<ConteneDetailEntity>>get(Urls.getSchoolDetailById(mContentEntity.id))
                .execute(new JsonCallback<BaseResponse<ConteneDetailEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ConteneDetailEntity>> response) {
                        mContentDetail = response.body().data;
                        // A null data field leaves the current list as it was.
                        if (mContentDetail != null) {
                            List<CommentEntity> commentEntityList = mContentDetail.records;
                            // Clear then addAll replaces the contents in place, keeping the list
                            // object the adapter holds.
                            mCommentEntityList.clear();
                            mCommentEntityList.addAll(commentEntityList);
                            // Every successful load marks load-more as finished, so the adapter
                            // stops requesting more after this result.
                            mContentCommentAdapter.loadMoreEnd();
                            mContentCommentAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ConteneDetailEntity>> response) {
                        super.onError(response);
                        // The toast shows only the HTTP status code of the failed response.
                        ToastUtil.showMessage(response.code());
                    }
                });
    }


    @Override
    public void onLoadMoreRequested() {
        getSchoolDetailComment();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment) {
            showCommentDialog();
        } else if (v.getId() == R.id.iv_share) {
            // Share fields are taken from the current item, which may have been replaced by an
            // event since creation.
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setUrl(mContentEntity.detailUrl);
            shareEntity.setTitle(mContentEntity.context);
            shareEntity.setShareContentId(String.valueOf(mContentEntity.id));
            shareEntity.setShareThumPic(Urls.getVideoCover(mContentEntity.url));
            shareEntity.setShareDes(mContentEntity.detailparagraph);
            shareEntity.setId(5);
            ShareUtil.getInstance().showShareDialog(getActivity(), shareEntity);
        }
    }

    private void showCommentDialog() {
        // A new dialog is created on each click; its listener sends the entered text.
        mCommentDailog = new CommentDailog("请输入回复:", new CommentDailog.SendBackListener() {
            @Override
            public void sendBack(final String comment) {
                // The request is built from the item's id at the moment of sending.
                OkGo.<BaseResponse<String>>post(Urls.getSendSchoolDetailComment())
                        .upJson(AuthPackage.createComment(mContentEntity.id, comment))
                        .execute(new JsonCallback<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> response) {
                                if(response.body()!=null){
                                    String result = response.body().data;
                                    // The data field holds a number as text; any non-empty value
                                    // other than "0" is parsed and shown, e.g. "5" fills the
                                    // integral message with 5.
                                    if (!TextUtils.isEmpty(result) && !result.equals("0")) {
                                        ToastUtil.showAutoSign("", String.format(mView.getResources().getString(R.string.ql_str_sigin_add_integral), Integer.parseInt(result)));
                                    }
                                }
                                // The new entry is built locally from the user's own profile and
                                // the current time in milliseconds rather than fetched again.
                                CommentEntity commentEntity = new CommentEntity();
                                commentEntity.createdOn = String.valueOf(System.currentTimeMillis());
                                commentEntity.content = comment;
                                commentEntity.headUrl = YueyunClient.getSelfInfor().headUrl;
                                commentEntity.nickname = YueyunClient.getSelfInfor().nickname;
                                commentEntity.memberType = YueyunClient.getSelfInfor().memberType;
                                // Inserting at position 0 puts the user's comment at the top
                                // without a reload.
                                mContentCommentAdapter.addData(0, commentEntity);
                                // The count is kept locally, e.g. 12 becomes 13 and the label
                                // updates to match.
                                mContentEntity.commentNum += 1;
                                mTvCommentNum.setText(String.valueOf(mContentEntity.commentNum));
                                ToastUtil.showMessage(mView.getResources().getString(R.string.ql_str_comment_success));
                            }

                            @Override
                            public void onError(Response<BaseResponse<String>> response) {
                                super.onError(response);
                            }
                        });
                // The dialog closes as soon as the request is queued, before any response arrives.
                mCommentDailog.dismiss();
            }
        });
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        mCommentDailog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
