/*
 * Shows the about screen: a label with the app name and version, and four tappable labels that
 * share one click handler. Back closes the screen. The rating label opens this app's page in an
 * installed app store. Both agreement labels open the same agreement web page in a separately
 * routed web activity.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;

public class AboutActivity extends BaseActivity implements  View.OnClickListener {

    private TextView mTvVisition;
    private TextView mTvBack;
    private TextView mTvAgreement;
    private TextView mTvAgree;
    private TextView mTvGreatComment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mTvVisition = findView(R.id.tv_ql_vision);
        mTvBack = findView(R.id.tv_mine_back);
        mTvAgreement = findView(R.id.tv_agreement);
        mTvAgree = findView(R.id.tv_agree);
        mTvGreatComment = findView(R.id.tv_great_comment);
        // The app name and the value of UIUtils.getVersion are joined with no separator between
        // them.
        mTvVisition.setText(new StringBuffer().append(getResources().getString(R.string.app_name)).append(UIUtils.getVersion(this)));
        mTvBack.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvGreatComment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back){
            finish();
        }else if (v.getId() == R.id.tv_great_comment){
            try {
                // The market scheme needs an installed store app; when none can handle it,
                // startActivity throws and the catch below shows a toast instead of crashing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else if (v.getId() == R.id.tv_agreement || v.getId() == R.id.tv_agree){
            Bundle bundle = new Bundle();
            // The target web activity is named by a class-name string and is given the URL and
            // title under these two keys.
            bundle.putString("WEB_URL", Urls.getAgreement());
            bundle.putString("ACTIVITY_TITLE", getResources().getString(R.string.ql_str_agreement));
            ActivityRouter.jump(this,"com.zentelix.qiaoleyizu.view.OtherWebActivity",bundle);
        }
    }
}
