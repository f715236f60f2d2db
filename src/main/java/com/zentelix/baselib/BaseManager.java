/*
 * Keeps the application context in a static field for code that has no Context of its own, and
 * drives the database lifecycle. initBaseManager opens the databases, switchAccount clears the
 * stored login and closes the member database, and release closes both.
 */
package com.zentelix.baselib;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zentelix.baselib.component.datebase.DatabaseManager;

/**
 * Holds the application context and opens or closes the local databases for YueyunClient.
 */
public class BaseManager {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static BaseManager instance = new BaseManager();

    private BaseManager() {
    }

    public static BaseManager getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Must run before anything reads getAppContext (ToastUtil keeps it in a static field).
     */
    public void initBaseManager(Context context) {
        // Storing the application context instead of the caller's activity keeps the static field
        // from holding a destroyed screen.
        appContext = context.getApplicationContext();
        DatabaseManager.init(appContext);
    }

    /**
     * Local logout: forgets the member and closes the member's database, so that the next login
     * opens its own.
     */
    public void switchAccount(Context context) {
        // After these writes getSelfId returns 0 and getToken returns the empty string until the
        // next login stores new values.
        SdkProtocol.setLoginStatus(context, false);
        SdkProtocol.setToken("");
        SdkProtocol.setSelfId(0);
        DatabaseManager.getInstance().releaseDatabase();
    }

    public void release() {
        DatabaseManager.getInstance().releaseDatabase();
        DatabaseManager.getInstance().releaseRecordDatabase();
    }
}
