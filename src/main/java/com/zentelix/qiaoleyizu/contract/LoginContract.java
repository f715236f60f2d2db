/*
 * Pairs the login screen with its presenter, covering code requests, phone-code login, Wx login
 * and phone binding. The presenter's replies return through the View's three handle methods.
 */
package com.zentelix.qiaoleyizu.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.baselib.okgo.model.SimpleResponse;

import java.util.Map;

public interface LoginContract
{
    interface View extends BaseView<Presenter>
    {

        void handleGetCode();

        void handleWxLogin(Map<String,String> map);

        void handleLogin(SimpleResponse simpleResponse);

    }

    interface Presenter extends BasePresenter
    {
        void reqGetVerificationCode(String phoneNumber);

        void reqLogin(String phoneNumber,String phoneCode,String tip);

        void reqWxLogin(Map<String,String> map);

        /**
         * Takes the same map that handleWxLogin receives, together with the phone and login code.
         */
        void reBindMobile(Map<String,String> map,String phone,String loginCode);

    }

}
