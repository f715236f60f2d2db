/*
 * Plain mutable holder for one login: a numeric user id, an auto-login flag and an account string,
 * with a toString for logging.
 */
package com.zentelix.baselib.component.yueyunsdk.auth;

/**
 * 这是一个登录记录实体，保存当前登录用户的标识
 */
public class LoginRecord {

    private int iid = -1; // 用户标识
    private boolean autoLogin = false; // 自动登录
    /**
     * Null until setAccount is called; toString then prints it as 'null', while a fresh iid reads
     * -1.
     */
    private String userAccount;

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getAccount() {
        return userAccount;
    }

    public void setAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        return "LoginRecord{" +
                "iid=" + iid +
                ", userAccount='" + userAccount + '\'' +
                ", autoLogin=" + autoLogin +
                '}';
    }
    
}
