/*
 * Search screen: pressing the keyboard's search action sends the typed keyword to the content
 * endpoint and shows the matching records in a RecyclerView through RecommendAdapter. The adapter
 * is built over mContentEntityList and that list is always changed in place, with each change
 * followed by an adapter notify call. Tapping a result opens a screen chosen by its tabType. The
 * adapter's callbacks let the user delete a post after a confirmation dialog or open a member's
 * profile.
 */
package com.zentelix.qiaoleyizu.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.homelib.view.ContentDetialActivity;
import com.zentelix.homelib.view.SchoolDetailActicityNew;
import com.zentelix.ninegrid.RecommendAdapter;
import com.zentelix.qiaoleyizu.R;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */

public class SeachActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RecommendAdapter.OnclickShare {

    private EditText mEdSeachContent;
    private RecommendAdapter mRecommendAdapter;
    /**
     * The adapter receives this very instance at construction, and the code only clears, fills or
     * removes from it and never reassigns it, so the adapter and the click handlers index the same
     * data.
     */
    private List<ContentEntity> mContentEntityList = new ArrayList<>();
    private String mSeachContent;
    /**
     * Supplies the adapter's empty view; its icon and text are set only after a successful search
     * response.
     */
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        initView();
    }

    private void initView() {
        mEmptyView = new EmptyView(this);
        mEdSeachContent = findView(R.id.ed_seach_content);
        TextView tvCancel = findView(R.id.tv_cancel);
        RecyclerView recyclerView = findView(R.id.recycleview_seach);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mRecommendAdapter = new RecommendAdapter(mContentEntityList, false);
        recyclerView.setAdapter(mRecommendAdapter);
        // Focuses the input at once so the user can start typing.
        mEdSeachContent.requestFocus();
        tvCancel.setOnClickListener(this);
        mRecommendAdapter.setEmptyView(mEmptyView.getView());
        mRecommendAdapter.setOnItemClickListener(this);
        mRecommendAdapter.setOnclickShare(this);
        recyclerView.addOnScrollListener(scrollListener);
        // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves them to the
        // default editor handling.
        mEdSeachContent.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                closeInoutDecorView(this);
                mSeachContent = mEdSeachContent.getText().toString();
                // A blank keyword is swallowed without a request, and the previous results stay on
                // screen.
                if (TextUtils.isEmpty(mSeachContent)) {
                    return true;
                }
                //搜索操作
                getPageDate(mSeachContent);

                return true;
            }
            return false;
        });
    }

    private void getPageDate(String keyword) {
        // The first argument to getRecommendContent is fixed at 1 for every search, and each
        // search replaces the whole list.
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getRecommendContent(1, keyword)).execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                // A response whose data is null leaves the list and the empty view untouched.
                BaseEntity<ContentEntity> page = response.body().data;
                if (page != null) {
                    List<ContentEntity> records = page.records;
                    // Clearing first makes a new search replace the previous results instead of
                    // appending to them.
                    mContentEntityList.clear();
                    if (records != null && records.size() != 0) {
                        mContentEntityList.addAll(records);
                    } else {
                        // An empty result marks loading as finished on the adapter, so no further
                        // loading is offered.
                        mRecommendAdapter.loadMoreEnd();
                    }
                    mRecommendAdapter.notifyDataSetChanged();
                    mEmptyView.setLoadEmpty(R.drawable.ql_icon_search_none, getResources().getString(R.string.ql_str_search_none));
                }
            }

            @Override
            public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                super.onError(response);
                ToastUtil.showMessage(response.code());
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setScroll(boolean isScrolling) {
        super.setScroll(isScrolling);
        mRecommendAdapter.setScrolling(isScrolling);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContentEntity contentEntity = mContentEntityList.get(position);
        // tabType 2 opens the school detail, 1 the content detail, and 3 a web page through the
        // router; any other value does nothing.
        int type = contentEntity.tabType;
        if (type == 2) {//高校掌上通
            Intent intent = new Intent(SeachActivity.this, SchoolDetailActicityNew.class);
            intent.putExtra("CONTENT_ID", contentEntity.id);
            startActivity(intent);
        } else if (type == 1) {//侨界要闻
            Intent intent = new Intent(SeachActivity.this, ContentDetialActivity.class);
            intent.putExtra("CRICLE_NAME", contentEntity.circleName);        //圈名
            intent.putExtra("CONTENT_ID", contentEntity.id);                 //「当前」动态id
            intent.putExtra("EVENT_URL", contentEntity.shareUrl);
            startActivity(intent);
        } else if (type == 3) {//侨界活动
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", contentEntity.htmlLink);
            bundle.putString("ACTIVITY_TITLE", contentEntity.context);
            bundle.putBoolean("SHOW_SHARE", true);
            // url holds semicolon-separated links and only the first becomes the share picture,
            // e.g. "a.jpg;b.jpg" gives "a.jpg"; a value without ';' is used whole.
            bundle.putString("PIC_URL", contentEntity.url.split(";")[0]);
            bundle.putString("SHARE_URL", contentEntity.shareUrl);
            bundle.putString("SHARE_DES", getString(R.string.ql_str_look_more_content));
            ActivityRouter.jump(this, "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        }
    }

    @Override
    public void delDynamic(int postion) {
        // The entry and position are captured when the dialog opens and used again once the server
        // replies.
        ContentEntity contentEntity = mContentEntityList.get(postion);
        DialogUtil.showTwoButtonDialog(this, new DialogUtil.DialogParams(null, getResources().getString(R.string.ql_str_is_sure_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button continues; any other click just dismisses.
                if (v.getId() == R.id.dialog_sure_btn) {
                    //删除动态，视频类型的动态先暂停播放

                    if (contentEntity.type.equals("2")){
                        // Video posts, type "2", pause playback before the delete request goes
                        // out.
                        GSYVideoADManager.onPause();
                    }

                    // The request body JSON comes from AuthPackage.createAddPrise with the post
                    // id.
                    String jsonStr = AuthPackage.createAddPrise(contentEntity.id);
                    PostRequest<BaseResponse> request = OkGo.post(Urls.getDelDynamic());
                    request.upJson(jsonStr).execute(new JsonCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response) {
                            // The row is removed locally only after the server reports success,
                            // with a targeted removal notify instead of a full refresh.
                            mContentEntityList.remove(postion);
                            mRecommendAdapter.notifyItemRemoved(postion);
                            ToastUtil.showMessage(getResources().getString(R.string.ql_str_del_success));
                        }
                    });
                }
            }
        }));

    }

    @Override
    public void clickHead(int memberId) {
        Bundle bundle = new Bundle();
        bundle.putInt("MEMBER_ID", memberId);
        // Opens the member profile screen by class-name string, the same route that
        // Organization.openMainPage uses.
        ActivityRouter.jump(this, "com.zentelix.minelib.view.MemberInforActivity", bundle);
    }
}
