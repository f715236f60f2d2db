/*
 * Drives phone-code login, Wx login and phone binding after Wx login. Each request builds a JSON
 * body with AuthPackage, posts it through OkGo and routes the reply to the view. The three paths
 * that return a member all go through initDate, which saves the session id and token, opens the
 * member's database and stores the user, and only then calls handleLogin. Most callbacks check the
 * view for null because a reply can arrive after the view is gone.
 */
package com.zentelix.qiaoleyizu.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.BaseManager;
import com.zentelix.baselib.SdkProtocol;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.datebase.DatabaseManager;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.common.constant.RMLibConst;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.constant.BusicConstant;
import com.zentelix.baselib.okgo.callback.DialogCallback;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.qiaoleyizu.contract.LoginContract;

import java.util.Map;

public class LoginPresenter extends BaseAbsPresenter<LoginContract.View> implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void reqGetVerificationCode(String phoneNumber) {
        // The signature is the MD5 of the constant followed by the phone number, and it is sent
        // together with the phone number.
        String md5 = UIUtils.changeMd5(BusicConstant.QLYCAPP + phoneNumber);
        String body = AuthPackage.createGetCode(phoneNumber, md5);
        OkGo.<BaseResponse<String>>post("https://app-host.example/web/member/getVerificationCode")
                .upJson(body)
                .execute(new DialogCallback<BaseResponse<String>>((Activity) view) {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if (view == null) return;
                        view.handleGetCode();
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        // The log line is written before the view check, so it still appears when
                        // the view is gone.
                        YLog.d("TAOTAO", "onSuccess:" + response.getException().getMessage());
                        if (view == null) return;
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqLogin(String phoneNumber, String phoneCode, String tip) {
        String body = AuthPackage.createLogin(phoneNumber, phoneCode);
        OkGo.<BaseResponse<SimpleResponse>>post("https://app-host.example/web/member/checkVerificationCode")
                .upJson(body)
                .execute(new DialogCallback<BaseResponse<SimpleResponse>>((Activity) view, tip) {
                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleResponse>> response) {
                        if (view == null) return;
                        SimpleResponse data = response.body().data;
                        // A reply without data ends here quietly, and the view is not told
                        // anything.
                        if (data == null) return;
                        initDate(data);
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleResponse>> response) {
                        YLog.d("TAOTAO","doLogin:"+response.getException());
                        if (view == null) return;
                        view.showError(response.code());
                        ToastUtil.showError(response);

                    }
                });
    }

    @Override
    public void reqWxLogin(Map<String,String> map) {
        String body = AuthPackage.createWxDate(map);

        OkGo.<BaseResponse<SimpleResponse>>post(Urls.URL_WXLOGIN())
                .upJson(body)
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleResponse>> response) {
                        if (view == null) return;
                        SimpleResponse data = response.body().data;
                        // A reply with no data passes the original request map back to the view.
                        // That same map is what reBindMobile takes later.
                        if (data == null) {
                            view.handleWxLogin(map);
                        } else {
                            initDate(data);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleResponse>> response) {
                        YLog.d("TAOTAO", "response.message():" + response.getException().getMessage());
                        if (view == null) return;
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });

    }

    /**
     * Shared by all three success paths, and each of them has already checked that view is
     * non-null. The member database is initialized for member.id before the member is written
     * through the user service, and handleLogin runs last, after all session state is stored.
     */
    private void initDate(SimpleResponse data) {
        User member = data.member;
        // If the member is missing, nothing is stored and the view is not called, even though a
        // token may be present.
        if (member == null) return;
        SdkProtocol.setSelfId(member.id);
        SdkProtocol.setToken(data.token);
        // commit() writes the login mode synchronously, before the database and the login status
        // are set up.
        SdkProtocol.getProtocolEditor().putInt("LOGIN_MODE", RMLibConst.LOGIN_MODE_CODE).commit();
        DatabaseManager.getInstance().initDatabase(member.id);
        SdkProtocol.setLoginStatus(BaseManager.getAppContext(), true);

        YueyunClient.getUserService().insertOrUpdateOne(member);
        YLog.d("TAOTAO", "User:" + member.toString());
        view.handleLogin(data);
    }

    @Override
    public void reBindMobile(Map<String,String> map, String phone, String loginCode) {

        YLog.d("TAOTAO", "reBindMobile   loginPhone:" + phone);
        String body = AuthPackage.createWxBindMobile(map, phone, loginCode);
        OkGo.<BaseResponse<SimpleResponse>>post(Urls.getBindMobile())
                .upJson(body)
                .execute(new DialogCallback<BaseResponse<SimpleResponse>>((Activity) view) {
                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleResponse>> response) {
                        if (view == null) return;
                        SimpleResponse data = response.body().data;
                        if (data == null) return;

                        initDate(data);
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleResponse>> response) {
                        // This error path shows a toast but never calls view.showError.
                        super.onError(response);
                        ToastUtil.showError(response);
                    }
                });
    }
}
