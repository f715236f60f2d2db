/*
 * Shows the signed-in member's profile page: a header with avatar, nickname, sex icon, counters
 * and a check-in button, above two three-column grids of entry items. initView inflates and wires
 * the view tree once and reuses it, and initData then loads the profile and the grid content a
 * single time, once the fragment is both created and visible. The profile is fetched with a POST,
 * saved through the user service and posted on EventBus. Swipe-to-refresh repeats only that fetch.
 * The check-in button sends a sign request only while the member's isCheckInToday flag is "0", and
 * the edit screen hands back an updated User through the activity result.
 */
package com.zentelix.minelib.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.MineAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineAdapter.onClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code passed when the edit-info screen is started; onActivityResult reacts to any OK
     * result that carries data, without checking this code.
     */
    private static final int UPLOAD_SELF_INFOR = 1001;
    /**
     * Cached root view: initView inflates only while this is null, so every view field below stays
     * bound to this one tree for the fragment's lifetime.
     */
    private View mView;
    private RecyclerView mRecyclerViewCenter;
    private RecyclerView mRecyclerViewBottom;
    private MineAdapter mMineAdapterCenter;
    private MineAdapter mMineAdapterBottom;
    private TextView mTvEditInfor;
    private RoundedImageView mRoundedImageView;
    private TextView mTvSelf;
    private ImageView mIvSex;
    private TextView mTvPlaySign;
    private TextView mTvMyAction;

    private TextView mTvPointNum;
    private TextView mTvPriseNum;
    private TextView mTvFansNum;
    private TextView mTvAttention;
    private TextView mTvContinuous;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last member loaded; it stays null until the first fetch succeeds, and on a failed fetch it
     * is replaced with the locally held self info. The check-in flow reads it and changes its
     * points and streak in place.
     */
    private User mUser;
    /**
     * Labels from R.array.mine_item, indexed in parallel with picCenter.
     */
    private String[] strings;
    /**
     * These lists are handed to the adapters by reference, so initContent fills them directly and
     * then only has to notify the adapters.
     */
    private List<Pair<Integer, String>> pairListCenter = new ArrayList<>();
    private List<Pair<Integer, String>> pairListBottom = new ArrayList<>();

    /**
     * Set once the view tree exists, so initData never touches views that have not been bound yet.
     */
    private boolean isFragmentCreate = false;
    /**
     * Keeps the first load from running twice; a second initContent would append every grid item
     * again.
     */
    private boolean isInitCache = false;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mine, container, false);
            mRecyclerViewCenter = mView.findViewById(R.id.recycleview_center);
            mRecyclerViewBottom = mView.findViewById(R.id.recycleview_bottom);
            mTvEditInfor = mView.findViewById(R.id.tv_edit_info);
            mRoundedImageView = mView.findViewById(R.id.round_view);
            mTvSelf = mView.findViewById(R.id.tv_self);
            mIvSex = mView.findViewById(R.id.iv_sex);
            mTvPlaySign = mView.findViewById(R.id.tv_play_sign);
            mTvMyAction = mView.findViewById(R.id.tv_action);

            mTvPointNum = mView.findViewById(R.id.tv_str_point_num);
            mTvPriseNum = mView.findViewById(R.id.tv_prise_num);
            mTvFansNum = mView.findViewById(R.id.tv_fans_num);
            mTvAttention = mView.findViewById(R.id.tv_attention_num);
            mTvContinuous = mView.findViewById(R.id.tv_continuous);
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_mine);

            // Both grids use three columns.
            mRecyclerViewCenter.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mRecyclerViewBottom.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mMineAdapterCenter = new MineAdapter(getContext(), pairListCenter);
            mMineAdapterBottom = new MineAdapter(getContext(), pairListBottom);
            mRecyclerViewCenter.setAdapter(mMineAdapterCenter);
            mRecyclerViewBottom.setAdapter(mMineAdapterBottom);

            // Both grids report to clickItem with the drawable id of the tapped item, so one
            // handler serves both.
            mMineAdapterCenter.setClickListener(this);
            mMineAdapterBottom.setClickListener(this);
            mTvEditInfor.setOnClickListener(this);
            mTvPlaySign.setOnClickListener(this);
            mTvMyAction.setOnClickListener(this);
            mRoundedImageView.setOnClickListener(this);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Runs only the first time the fragment is visible and its view exists. Later updates come
        // from onRefresh, which reloads the profile but not the grids.
        if (isVisible && isFragmentCreate && !isInitCache) {
            initSelf();
            initContent();
            isInitCache = true;
        }
    }

    private void initSelf() {
        OkGo.<BaseResponse<User>>post(Urls.getMember())
                .execute(new JsonCallback<BaseResponse<User>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<User>> response) {
                        // The spinner is stopped in both callbacks, so a refresh started from
                        // onRefresh always ends.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mUser = response.body().data;
                        if (mUser!= null){
                            // memberId is copied into id before saving, so the local store
                            // receives the record under the member's id.
                            mUser.id = mUser.memberId;
                            YueyunClient.getUserService().insertOrUpdateOne(mUser);
                            uploadInfor(mUser);
                            mTvPointNum.setText(String.valueOf(mUser.integral));
                            mTvPriseNum.setText(String.valueOf(mUser.praiseNum));
                            mTvAttention.setText(String.valueOf(mUser.followNum));
                            mTvFansNum.setText(String.valueOf(mUser.fansNum));
                            mTvContinuous.setText(String.format(getString(R.string.ql_str_contions_days), mUser.checkInCount));
                            // Other subscribers receive the same User object, not a copy made
                            // here.
                            EventBus.getDefault().post(mUser);

                            // A value of "0" means not yet checked in and shows the sign
                            // background and label; any other non-empty value shows the signed
                            // state; an empty value leaves the button as it was.
                            if (!TextUtils.isEmpty(mUser.isCheckInToday)) {
                                mTvPlaySign.setBackground(mUser.isCheckInToday.equals("0") ? getResources().getDrawable(R.drawable.drawable_sign_text_bg) :
                                        getResources().getDrawable(R.drawable.drawable_signed_text_bg));
                                mTvPlaySign.setText(mUser.isCheckInToday.equals("0") ? getResources().getString(R.string.ql_str_sign) :
                                        getResources().getString(R.string.ql_str_signed));
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<User>> response) {
                        super.onError(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Falls back to the stored self info so that later check-in clicks still
                        // have a user. The counters keep their old text in this case.
                        mUser = YueyunClient.getSelfInfor();
                        ToastUtil.showMessage(response.code());
                    }
                });
    }

    public void uploadInfor(User user) {
        Log.d("MINETAG", "uploadInfor:" + user);
        // Skipped when the host activity is destroyed, because Glide rejects loads into a
        // destroyed activity. The cast assumes the fragment's context is an Activity.
        if (!UIUtils.isDestroy((Activity) getContext())) {
            Glide.with(getContext())
                    .load(Urls.getQiNiuImg(user.headUrl))
                    .error(R.drawable.ql_icon_user)
                    .into(mRoundedImageView);

            mTvSelf.setText(user.nickname);
            // Sex is compared as a string, whatever its declared type: "2" shows the girl icon and
            // every other value shows the boy icon.
            mIvSex.setImageResource(String.valueOf(user.sex).equals("2") ? R.drawable.ql_icon_girl : R.drawable.ql_icon_boy);

        }
    }


    /**
     * The drawable ids also serve as item identity, since clickItem dispatches on them. Their
     * order must match the labels in R.array.mine_item.
     */
    private Integer[] picCenter = {R.drawable.ql_icon_praise, R.drawable.ql_icon_messsage, R.drawable.ql_icon_fans, R.drawable.ql_icon_collect,
            R.drawable.ql_icon_system_message, R.drawable.ql_icon_invitation_code, R.drawable.ql_icon_setting};

    private void initContent() {
        strings = getResources().getStringArray(R.array.mine_item);

        // Indices 0–4 (praise, message, fans, collect, system message) go to the center grid and
        // indices 5–6 (invitation code, setting) go to the bottom grid. The string array needs at
        // least seven entries, or strings[i] throws.
        for (int i = 0; i < picCenter.length; i++) {
            if (i < 5) {
                pairListCenter.add(new Pair(picCenter[i], strings[i]));
            } else {
                pairListBottom.add(new Pair(picCenter[i], strings[i]));
            }

        }
        mMineAdapterCenter.notifyDataSetChanged();
        mMineAdapterBottom.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit_info || v.getId() == R.id.round_view) {
            Intent intent = new Intent(getContext(), EditInforActivity.class);
            startActivityForResult(intent, UPLOAD_SELF_INFOR);
        } else if (v.getId() == R.id.tv_play_sign) {
            // Clicks are ignored until a user is loaded, and also once isCheckInToday is no longer
            // "0".
            if (mUser != null){
                if (!TextUtils.isEmpty(mUser.isCheckInToday)){
                    if (mUser.isCheckInToday.equals("0")){
                        getPlaySign();
                    }
                }
            }
        } else if (v.getId() == R.id.tv_action) {
            getContext().startActivity(new Intent(getContext(), MineActionActivity.class));
        }
    }

    private void getPlaySign() {
        OkGo.<BaseResponse<User>>post(Urls.getSign())
                .execute(new JsonCallback<BaseResponse<User>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<User>> response) {
                        // The points in the response are added to the current total, while the
                        // streak count replaces the old one. For example, a total of 120 and a
                        // response of 5 display 125.
                        if (response.body().data != null){
                            User user = response.body().data;
                            mUser.integral = mUser.integral + user.integral;
                            mUser.checkInCount = user.checkInCount;

                            mTvPlaySign.setBackground(getResources().getDrawable(R.drawable.drawable_signed_text_bg));
                            mTvPlaySign.setText(getResources().getString(R.string.ql_str_signed));
                            mTvContinuous.setText(String.format(getString(R.string.ql_str_contions_days), mUser.checkInCount));
                            mTvPointNum.setText(String.valueOf(mUser.integral));

                            // Persisted and broadcast the same way initSelf does, so listeners see
                            // the new points and streak.
                            YueyunClient.getUserService().insertOrUpdateOne(mUser);
                            EventBus.getDefault().post(mUser);
                            // Disabling the button prevents a second sign request during this
                            // session.
                            mTvPlaySign.setEnabled(false);
                            ToastUtil.showMessage(getResources().getString(R.string.ql_str_sign_success));
                        }else {
                            ToastUtil.showMessage(getResources().getString(R.string.ql_str_sign_faile));
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<User>> response) {
                        super.onError(response);
                        ToastUtil.showMessage(response.code());
                    }
                });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects a Serializable User under "USER_INFRO". Only the header views are refreshed;
        // mUser itself is not replaced.
        if (resultCode == Activity.RESULT_OK && data != null) {
            User user = (User) data.getSerializableExtra("USER_INFRO");
            uploadInfor(user);
        }
    }

    @Override
    public void clickItem(int res) {
        // Each branch matches on the drawable id that the adapter passes back from the tapped
        // item.
        if (res == R.drawable.ql_icon_praise) {//我的赞
            getContext().startActivity(new Intent(getContext(), MinePriseActivity.class));
        } else if (res == R.drawable.ql_icon_messsage) {//评论
            getContext().startActivity(new Intent(getContext(), CommentListActivity.class));
        } else if (res == R.drawable.ql_icon_fans) {//粉丝关注
            getContext().startActivity(new Intent(getContext(), FansAttentionActivity.class));
        } else if (res == R.drawable.ql_icon_collect) {//我的收藏
            getContext().startActivity(new Intent(getContext(), CollectActivity.class));
        }else if (res == R.drawable.ql_icon_points_shop) {//积分商城
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", Urls.getPointShop());
            bundle.putString("ACTIVITY_TITLE", getResources().getString(R.string.ql_str_point_shop));
            ActivityRouter.jump(getContext(), "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        } else if (res == R.drawable.ql_icon_system_message) {//系统消息
            getContext().startActivity(new Intent(getContext(), SystemMessageActivity.class));
        } else if (res == R.drawable.ql_icon_invitation_code) {//邀请码
            getContext().startActivity(new Intent(getContext(), InviteCodeActivity.class));
        } else if (res == R.drawable.ql_icon_setting) {//设置
            getContext().startActivity(new Intent(getContext(), SettingActivity.class));
        }

    }

    @Override
    public void onRefresh() {
        // Only the profile is reloaded; the grid lists stay as they are.
        initSelf();
    }

}
