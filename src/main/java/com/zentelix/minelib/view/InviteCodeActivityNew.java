/*
 * Shows the signed-in user's invitation screen. On creation it requests invite statistics and
 * share content from the server, shows today's and the total invite counts, and keeps the share
 * title, text, link and logo in fields. The two share buttons later read those fields to build a
 * ShareEntity for ShareUtil, so a share made before the request succeeds sends whatever the fields
 * hold at that moment, which is null at first.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.statusbar.StatusBarUtil;
import com.zentelix.minelib.R;

public class InviteCodeActivityNew extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack;
    private TextView mTvWeChartInvite;
    private TextView mTvFriendInvite;
    private TextView mTvTodayInviteNum;
    private TextView mTvAddInviteNum;
    /**
     * The four share fields are written only by the success callback in initDate and read only in
     * onClick; they stay null until a response with data arrives.
     */
    private String mShareUrl;
    private String mShareDes;
    private String mShareTitle;
    private String mShareLogo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFD145));
        setContentView(R.layout.activity_invite_code_new);
        initView();
        // initView must run first, because the request callback writes into the text views that
        // initView looks up.
        initDate();
    }

    private void initView() {
        mTvBack = findView(R.id.tv_mine_back);
        mTvWeChartInvite = findView(R.id.tv_wechart_invite);
        mTvFriendInvite = findView(R.id.tv_friend_invite);
        mTvTodayInviteNum = findView(R.id.tv_today_invite_num);
        mTvAddInviteNum = findView(R.id.tv_add_invite_num);

        mTvBack.setOnClickListener(this);
        mTvWeChartInvite.setOnClickListener(this);
        mTvFriendInvite.setOnClickListener(this);
    }

    private void initDate() {
        // A POST with no body. A successful reply whose data is null leaves the counts and the
        // share fields exactly as they were.
        OkGo.<BaseResponse<SimpleResponse>>post(Urls.getTwoCode())
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleResponse>> response) {
                        SimpleResponse shareBean = response.body().data;
                        if (shareBean != null) {
                            mTvTodayInviteNum.setText(String.valueOf(shareBean.invitationMemberCurrDayNum));
                            mTvAddInviteNum.setText(String.valueOf(shareBean.invitationMemberNum));
                            mShareUrl = shareBean.invitationRegUrl;
                            mShareDes = shareBean.shareDescription;
                            mShareLogo = shareBean.shareLogo;
                            mShareTitle = shareBean.shareTitle;
                            // Only a successful load that carries data reaches this line, so the
                            // locally stored invite number is updated only after the server counts
                            // are shown.
                            UserTableManage.getUserExtraInfoTable().updateInviteNum();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleResponse>> response) {
                        super.onError(response);
                        // The base callback's error handling runs first, then the response's
                        // status code is shown in a toast.
                        ToastUtil.showMessage(response.code());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; each of the other two registered views builds the share entity
        // from the fields stored by initDate.
        if (v.getId() == R.id.tv_mine_back) {
            finish();
        } else {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setUrl(mShareUrl);
            shareEntity.setShareDes(mShareDes);
            shareEntity.setTitle(mShareTitle);
            // The stored logo value is passed through Urls.getQiNiuImg to form the thumbnail
            // address rather than used as is.
            shareEntity.setShareThumPic(Urls.getQiNiuImg(mShareLogo));
            shareEntity.setId(2);
            // Both share buttons send the same entity and differ only in the share type string,
            // "1" for the WeChat button and "2" for the friend button.
            if (v.getId() == R.id.tv_wechart_invite) {
                shareEntity.setShareType("1");
                ShareUtil.getInstance().sendShareContent(this, shareEntity);
            } else if (v.getId() == R.id.tv_friend_invite) {
                shareEntity.setShareType("2");
                ShareUtil.getInstance().sendShareContent(this, shareEntity);
            }
        }
    }
}
