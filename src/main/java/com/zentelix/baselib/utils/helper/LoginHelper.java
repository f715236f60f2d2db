/*
 * Sends the user from any activity to the login screen. YueyunClient.switchAccount runs first.
 * Then a local ACTION_FINISH broadcast goes out, and the login activity starts by class name.
 */
package com.zentelix.baselib.utils.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.YueyunConfigs;

/**
 * 退出登录：清除本地登录信息，关闭所有页面，回到登录页
 */
public class LoginHelper {

    private static final String LOGIN_ACTIVITY = "com.zentelix.qiaoleyizu.view.LoginActivity";

    public static void switchAccount(Activity activity) {
        YueyunClient.switchAccount(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(YueyunConfigs.ACTION_FINISH));
        Intent intent = new Intent();
        intent.setClassName(activity, LOGIN_ACTIVITY);
        // CLEAR_TASK together with NEW_TASK removes every activity of the task before the login
        // screen starts, so Back cannot return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
