/*
 * Lazily created singleton that reads login records through AuthTableManager's login record table.
 */
package com.zentelix.baselib.component.yueyunsdk.auth.service;

import com.zentelix.baselib.component.module.auth.local.AuthTableManager;
import com.zentelix.baselib.component.yueyunsdk.auth.entities.LoginRecord;

/**
 * Login records kept in the login record database.
 */
public class AuthService implements IAuthService {

    private static AuthService instance;

    private AuthService() {
    }

    /**
     * synchronized makes the check and the creation on the first call atomic across threads.
     */
    public static synchronized AuthService getInstance() {
        if (instance == null) {
            instance = new AuthService();
        }
        return instance;
    }

    @Override
    public LoginRecord queryLastLoginUser() {
        return AuthTableManager.getLoginRecordTable().queryLastLoginUser();
    }
}
