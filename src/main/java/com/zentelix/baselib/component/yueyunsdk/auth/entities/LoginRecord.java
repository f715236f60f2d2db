/*
 * Plain record of a login: an account name, an auto-login flag and an id that starts at -1 until
 * setIid assigns one.
 */
package com.zentelix.baselib.component.yueyunsdk.auth.entities;

public class LoginRecord {
	
	private int iid = -1;
	private Integer userId;
	private String userAccount;
	private String timeStamp;
	private boolean autoLogin = false;
	
	public LoginRecord() {
        super();
    }

    /**
     * Returns the primitive iid boxed as an Integer, so the result is never null.
     */
    public Integer getIid() {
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
        return "LoginRecord{iid=" + iid + ", userAccount='" + userAccount + "', " + "autoLogin=" + autoLogin + "}";
    }
	
}
