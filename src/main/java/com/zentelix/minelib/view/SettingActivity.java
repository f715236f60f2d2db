/*
 * Settings screen that sends taps to the share, about, feedback, account security and logout
 * actions, and shows and clears a cache size for the user directory. initDate adds up the sizes of
 * files with cached-media and package suffixes in YFileHelper's user directory into totalLength
 * and shows the total through bytes2kb. clearCache asks for confirmation and then deletes files
 * with the same suffixes from userDir. exitLogin posts a logout request, and loggingOut keeps a
 * second request from starting while one is pending.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.utils.helper.LoginHelper;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack, mTvRecommendFriend, mTvAboutQl, mTvExit,mTvClear, mTvFileLength,mTvAcount,mTvFeedBack;
    /**
     * Size units in bytes, used by bytes2kb. GB is 1073741824, which still fits in an int.
     */
    private final static int KB = 1024;
    private final static int MB = KB * KB;
    private final static int GB = KB * KB * KB;
    /**
     * Sum of the matching file sizes, added to once for each file in initDate.
     */
    private long totalLength = 0;
    /**
     * Stays null when the user directory path is empty; clearCache then deletes nothing.
     */
    private File userDir;
    private boolean loggingOut = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mTvBack = findView(R.id.tv_mine_back);
        mTvRecommendFriend = findView(R.id.tv_recommend_friend);
        mTvAboutQl = findView(R.id.tv_about_ql);
        mTvExit = findView(R.id.tv_exit_login);
        mTvClear = findView(R.id.tv_clear_content);
        mTvFileLength = findView(R.id.tv_fileLength);
        mTvFeedBack = findView(R.id.tv_feedback);
        mTvAcount = findView(R.id.tv_acount_save);
        mTvFeedBack.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvRecommendFriend.setOnClickListener(this);
        mTvAboutQl.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        mTvAcount.setOnClickListener(this);
        initDate();
    }

    private void initDate(){
        String dir = YFileHelper.getUserDir();
        if(!TextUtils.isEmpty(dir)){
            userDir = new File(dir);
            // listFiles returns null when the path is not a readable directory. In that case
            // totalLength stays 0 and the label shows "0B".
            File[] listFiles = userDir.listFiles();
            if (listFiles != null) {
                for (File f : listFiles){
                    String name = f.getName();
                    // Only cached media and downloaded packages count toward the cache size
                    if(name.endsWith(".jpgt") || name.endsWith(".mp4t") || name.endsWith(".png") || name.endsWith(".apk")){
                        totalLength += f.length();
                    }
                }
            }
        }
        YLog.d("TAOTAO","initDate:" + bytes2kb(totalLength));
        mTvFileLength.setText(bytes2kb(totalLength));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_mine_back) {
            finish();
        } else if(view.getId() == R.id.tv_recommend_friend) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setUrl(Urls.getAppWebLink());
            shareEntity.setShareType("1");
            shareEntity.setShareDes(getString(R.string.ql_str_invite));
            // Share content is the app web link plus the invite string from resources, passed to
            // ShareUtil together with this activity.
            shareEntity.setId(2);
            ShareUtil.getInstance().sendShareContent(this, shareEntity);
        } else if(view.getId() == R.id.tv_about_ql) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if(view.getId() == R.id.tv_exit_login) {
            exitLogin();
        } else if(view.getId() == R.id.tv_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if(view.getId() == R.id.tv_acount_save) {
            startActivity(new Intent(this, AccountSecurityActivity.class));
        } else if(view.getId() == R.id.tv_clear_content) {
            clearCache();
        }
    }

    private synchronized void clearCache() {
        DialogUtil.showTwoButtonDialog(this, new DialogUtil.DialogParams(null,
                getString(R.string.delete_caches), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files are deleted only when the confirm button is the view that was clicked. Any
                // other view id passed to this listener does nothing.
                if (v.getId() == R.id.dialog_sure_btn) {
                    if(userDir != null){
                        File[] listFiles = userDir.listFiles();
                        if (listFiles != null) {
                            for (File f : listFiles){
                                String name = f.getName();
                                // Same suffix list as initDate. The two lists must stay alike so
                                // that the size shown matches what is removed.
                                if(name.endsWith(".jpgt") || name.endsWith(".mp4t") || name.endsWith(".png") || name.endsWith(".apk")){
                                    f.delete();
                                }
                            }
                        }
                    }
                    // The label is set to "0B" whether or not each delete succeeded.
                    mTvFileLength.setText(bytes2kb(0));
                    ToastUtil.showMessage("清理成功");
                }
            }
        }));
    }
    /**
     * Picks the largest unit the size reaches, using long integer division, so fractions are
     * dropped before formatting. For example, 1536 bytes gives 1536 / 1024 = 1 and "1.0KB", 3 * MB
     * gives "3.0MB", and anything under 1024 is printed as plain bytes, so 0 gives "0B".
     */
    public static String bytes2kb(long bytes) {
        DecimalFormat format = new DecimalFormat("###.0");
        if (bytes / GB >= 1) {
            return format.format(bytes / GB)+"GB";
        } else if (bytes / MB >= 1) {
            return format.format(bytes / MB)+"MB";
        } else if (bytes / KB >= 1) {
            return format.format(bytes / KB)+"KB";
        } else {
            return bytes + "B";
        }
    }
    private void exitLogin() {
        showProgress(getResources().getString(R.string.app_isexit));
        // loggingOut is cleared only when the logout request fails, so no second request is sent
        // while one is under way, and a failed logout can be tried again.
        if(loggingOut)
            return;
        loggingOut = true;
        // On success loggingOut stays true, and the progress is dismissed before
        // LoginHelper.switchAccount is called with this activity.
        OkGo.<BaseResponse>post(Urls.getLoginOut()).execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                dismissProgress();
                LoginHelper.switchAccount(SettingActivity.this);
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                dismissProgress();
                loggingOut = false;
                // Shows the HTTP status code from the response as the message.
                ToastUtil.showMessage(response.code());
            }
        });
    }
}
