// Stand-in for UMeng U-Share's com.umeng.socialize.UMShareAPI: the WeChat sign-in. No WeChat app is
// there, so getPlatformInfo answers onCancel on the main thread, unless a test first gave the
// account to answer with (setTestAccount): then onComplete with that account's data, once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> sTestAccount;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test hook: the next sign-in completes with this data (e.g. openid, unionid, name, iconurl); null: it is cancelled. */
    public static synchronized void setTestAccount(Map<String, String> account) {
        sTestAccount = account == null ? null : new HashMap<>(account);
    }

    private static synchronized Map<String, String> takeTestAccount() {
        Map<String, String> account = sTestAccount;
        sTestAccount = null;
        return account;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> account = takeTestAccount();
                if (account != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account);
                } else {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                }
            }
        });
    }
}
