/*
 * Auth service contract whose one operation returns the last login as a LoginRecord.
 */
package com.zentelix.baselib.component.yueyunsdk.auth.service;

import com.zentelix.baselib.component.yueyunsdk.auth.entities.LoginRecord;
import com.zentelix.baselib.component.yueyunsdk.common.IBaseService;

public interface IAuthService extends IBaseService {

    public LoginRecord queryLastLoginUser();

   
}
