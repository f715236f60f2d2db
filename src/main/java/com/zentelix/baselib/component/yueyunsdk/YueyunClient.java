/*
 * Static facade that must be initialised once with init. init stores the app versions and debug
 * flag in YueyunConfigs, keeps the application context, starts BaseManager and caches the user and
 * auth services for the getters. Identity, token and login state are read from SdkProtocol on
 * every call.
 */
package com.zentelix.baselib.component.yueyunsdk;

import android.content.Context;

import com.zentelix.baselib.BaseManager;
import com.zentelix.baselib.SdkProtocol;
import com.zentelix.baselib.component.module.user.service.UserManage;
import com.zentelix.baselib.component.yueyunsdk.auth.service.AuthManager;
import com.zentelix.baselib.component.yueyunsdk.auth.service.IAuthService;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.component.yueyunsdk.user.service.IUserService;
import com.zentelix.baselib.utils.YLog;

public class YueyunClient {
    /**
     * Only init sets this flag, and nothing here clears it, so after the first init every later
     * call just logs and returns, even after release.
     */
    private static boolean inited = false;
    private static IUserService userService;
    private static IAuthService authService;
    private static Context appContext;

    
    public static void init(Context context, String mainVersion, String subVersion, boolean isDebug) {
        // Logging is initialised before the guard, so this runs on every call, including repeated
        // ones.
        YLog.init(context);
        if (inited) {
            YLog.d("YueyunClient is inited");            
            return;
        }
        YueyunConfigs.IS_DEBUG = isDebug;
        YueyunConfigs.APP_MAIN_VERSION = mainVersion;
        YueyunConfigs.APP_SUB_VERSION = subVersion;
        // The application context is stored instead of the passed one so that a short-lived
        // Activity is not held by this static field.
        appContext = context.getApplicationContext();
        BaseManager.getInstance().initBaseManager(context);
        userService = UserManage.getService();
        authService = AuthManager.getService();
        inited = true;
    }
    
    public static IUserService getUserService() {
        return userService;
    }

    public static IAuthService getAuthService() {
        return authService;
    }

    public static int getSelfId() {
        return SdkProtocol.getSelfId();
    }

    public static User getSelfInfor() {
        // Needs init to have run first; before that userService is null and this call fails.
        return userService.queryUserInfo(getSelfId());
    }


    public static String getToken() {
        return SdkProtocol.getToken();
    }
    
    
    public static boolean isLoginStatus(Context context) {
        YLog.d("zhou", "methodName:isLoginStatus,param[context:" + context + "]");
        boolean loginStatus = SdkProtocol.isLoginStatus(context);
        YLog.d("zhou", "methodName:isLoginStatus,result:" + loginStatus + " end");
        return loginStatus;
    }

    public static String getVersionType() {
      return "3";
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void switchAccount(Context context) {
        BaseManager.getInstance().switchAccount(context);
    }

    public static void release() {
        BaseManager.getInstance().release();
    }

}
