/*
 * Lazily created singleton that forwards member reads and writes to the user info table of the
 * signed-in member's database.
 */
package com.zentelix.baselib.component.module.user.service;

import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.component.yueyunsdk.user.service.IUserService;

/**
 * Member data kept in the signed-in member's database.
 */
public class UserService implements IUserService {

    private static UserService instance;

    private UserService() {
    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized IUserService getUserService() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }

    @Override
    public User queryUserInfo(int userId) {
        // Delegates fully, so the table decides what comes back for an unknown id.
        return UserTableManage.getUserExtraInfoTable().queryUserDetail(userId);
    }

    @Override
    public void insertOrUpdateOne(User user) {
        UserTableManage.getUserExtraInfoTable().insertOrUpdateOne(user);
    }
}
