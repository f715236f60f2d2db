/*
 * Declares the login-record table contract: its name, four column names with matching positions,
 * and calls to record a login, fetch the latest login and look up the last user id for a login id.
 * Extending IBaseTable adds table creation and upgrade.
 */
package com.zentelix.baselib.component.module.auth.local.Interface;

import com.zentelix.baselib.component.module.common.local.Interface.IBaseTable;
import com.zentelix.baselib.component.yueyunsdk.auth.entities.LoginRecord;

public interface ILoginRecordTable extends IBaseTable {

    String TABLE_NAME = "LoginRecordTable";

    String LOGIN_ID        = "LOGIN_ID";// 登录记录ID
    String USER_ID         = "USER_ID";// 登录用户的ID
    String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";// 登陆的时间
    String AUTO_LOGIN      = "AUTO_LOGIN";// 是否自动登录

    /**
     * Positions 0 to 3 follow the column-name order above, one per column.
     */
    int LOGIN_ID_INDEX        = 0;
    int USER_ID_INDEX         = 1;
    int LOGIN_TIMESTAMP_INDEX = 2;
    int AUTO_LOGIN_INDEX      = 3;

    LoginRecord queryLastLoginUser();

    void insert(String loginId, int userId, boolean autoLogin);

    int queryLastUserId(String loginId);
}
