/*
 * Static entry point returning AuthService.getInstance() as the auth service.
 */
package com.zentelix.baselib.component.yueyunsdk.auth.service;

public class AuthManager {

    public static IAuthService getService() {
        return AuthService.getInstance();
    }

}
