/*
 * Routes the app on launch: to the guide until a stored flag turns it off, to login when no member
 * is signed in, and otherwise to the main screen, after a cached start advert when one exists. The
 * presenter answers through handleGetFindPowerOnAdvert and showError. Every route to the main
 * screen passes through goMain.
 */
package com.zentelix.qiaoleyizu.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.utils.SPUtils;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.widget.AdvertView;
import com.zentelix.homelib.entity.AdvertEntity;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.qiaoleyizu.contract.WelcomeContract;
import com.zentelix.qiaoleyizu.presenter.WelcomePresenter;

import java.io.File;

/**
 * 启动页：首次打开显示引导页，未登录去登录，已登录刷新用户信息，有已缓存的开屏广告时先显示广告，再进入首页
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.View {

    private WelcomeContract.Presenter mPresenter;
    private AdvertView mAdvertView;
    private boolean mShowAdvert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mAdvertView = findView(R.id.advert_view);
        // mPresenter is only assigned in setPresenter, so it must be set during this construction
        // for the requests below to run.
        new WelcomePresenter(this);
        // The flag defaults to true, so a fresh install always sees the guide first.
        if ((boolean) SPUtils.get("SHOW_GUIDE_PAGE", true)) {
            startActivity(new Intent(this, GuildActivity.class));
            finish();
        } else if (!YueyunClient.isLoginStatus(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            mPresenter.reqMineInfor();
            mPresenter.reqGetFindPowerOnAdvert();
        }
    }

    @Override
    public void handleGetFindPowerOnAdvert(AdvertEntity data) {
        if (data == null || TextUtils.isEmpty(data.url)) {
            goMain();
            return;
        }
        //广告文件由首页在WiFi下预先下载，文件名为去掉图片域名的地址
        String fileName = data.url.replace("http://img.shop.example/", "");
        // If the advert file is not on disk yet, the screen moves on at once instead of waiting.
        if (!new File(YFileHelper.getPathBydownLoadAdvert(fileName)).exists()) {
            goMain();
            return;
        }
        mShowAdvert = true;
        mAdvertView.setOnJunmClickListener(this::goMain);
        mAdvertView.setDate(data.type, fileName, data.duration);
        mAdvertView.postDelayed(this::goMain, data.duration);
    }

    @Override
    public void handleMineInfor(User user) {
    }

    private void goMain() {
        // The skip button, the advert timer and showError can all reach here. The first call
        // finishes the screen and later calls return, so a skip followed by the timer opens main
        // only once.
        if (isFinishing()) return;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showError(int code) {
        // While an advert is showing, an error does not cut it short; the timer or the skip button
        // still moves on.
        if (!mShowAdvert) {
            goMain();
        }
    }

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        mAdvertView.release();
        super.onDestroy();
    }
}
