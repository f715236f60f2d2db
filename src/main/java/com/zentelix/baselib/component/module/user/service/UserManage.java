/*
 * Static entry point that delegates to UserService.getUserService to hand out the user service.
 */
package com.zentelix.baselib.component.module.user.service;

import com.zentelix.baselib.component.yueyunsdk.user.service.IUserService;

public class UserManage{

    public static IUserService getService() {
        return UserService.getUserService();
    }
}
