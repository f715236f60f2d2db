/*
 * Contract for reading a member by id and saving one; UserService implements it over the member's
 * database.
 */
package com.zentelix.baselib.component.yueyunsdk.user.service;

import com.zentelix.baselib.component.yueyunsdk.common.IBaseService;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;

public interface IUserService extends IBaseService {

    /**
     * Never null: a member without a stored row comes back with only the id set.
     */
    User queryUserInfo(int userId);

    /*增加或者更新用户信息*/
    void insertOrUpdateOne(User user);
}
