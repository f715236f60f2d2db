/*
 * Declares the user-store contract on top of IBaseService: look up a SimpleResponse.User by its
 * int id and save one.
 */
package com.zentelix.baselib.component.yueyunsdk.user;

import com.zentelix.baselib.component.yueyunsdk.common.IBaseService;
import com.zentelix.baselib.okgo.model.SimpleResponse;

public interface IUserService extends IBaseService {

    /**
     * 查询用户信息
     * @param userId
     * @return
     */
    SimpleResponse.User queryUserInfo(int userId);

    /**
     * 保存用户
     * @param user
     */
    void insertUser(SimpleResponse.User user);

}
