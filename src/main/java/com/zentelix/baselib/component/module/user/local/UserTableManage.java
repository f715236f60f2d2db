/*
 * Hands callers the shared user-info table as its interface type.
 */
package com.zentelix.baselib.component.module.user.local;

public class UserTableManage {

    public static  IUserInforTable getUserExtraInfoTable(){
        return UserInfoTable.getInstance();
    }

}
