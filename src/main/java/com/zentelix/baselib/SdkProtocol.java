/*
 * Reads and writes the login state in one private preferences file. Every setter uses commit, so
 * the value is on disk when the call returns. The Context-free methods go through
 * BaseManager.getAppContext, so they need initBaseManager to have run first, or the null context
 * throws a NullPointerException.
 */
package com.zentelix.baselib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in member's id, token and login status, kept in private preferences so that they
 * survive a restart. Methods without a Context use BaseManager's app context.
 */
public class SdkProtocol {
    private static final String FILE_NAME = "sdk_protocol";
    private static final String SELF_ID = "SELF_ID";
    private static final String TOKEN = "TOKEN";
    private static final String LOGIN_STATUS = "LOGIN_STATUS";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new editor, and changes made through it are written only when the caller
     * commits or applies them.
     */
    public static SharedPreferences.Editor getProtocolEditor() {
        return getPreferences(BaseManager.getAppContext()).edit();
    }

    /**
     * 0 while nobody is logged in.
     */
    public static int getSelfId() {
        return getPreferences(BaseManager.getAppContext()).getInt(SELF_ID, 0);
    }

    public static void setSelfId(int id) {
        getProtocolEditor().putInt(SELF_ID, id).commit();
    }

    public static String getToken() {
        return getPreferences(BaseManager.getAppContext()).getString(TOKEN, "");
    }

    public static void setToken(String token) {
        getProtocolEditor().putString(TOKEN, token).commit();
    }

    /**
     * Uses the given context, but the file name is the same, so it sees the same values as the
     * Context-free methods.
     */
    public static boolean isLoginStatus(Context context) {
        return getPreferences(context).getBoolean(LOGIN_STATUS, false);
    }

    public static void setLoginStatus(Context context, boolean isLogin) {
        getPreferences(context).edit().putBoolean(LOGIN_STATUS, isLogin).commit();
    }
}
