/*
 * Loads the welcome screen's data through two independent requests. One gets the power-on advert,
 * and the other gets the current member, stores it through the user service and then hands it to
 * the view. Each reply is ignored once the view has been released.
 */
package com.zentelix.qiaoleyizu.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.homelib.entity.AdvertEntity;
import com.zentelix.qiaoleyizu.contract.WelcomeContract;

public class WelcomePresenter extends BaseAbsPresenter<WelcomeContract.View> implements WelcomeContract.Presenter {


    public WelcomePresenter(WelcomeContract.View view) {
        super(view);
    }

    @Override
    public void reqGetFindPowerOnAdvert() {
        // A GET request with no body, so the request carries nothing beyond the URL.
        OkGo.<BaseResponse<AdvertEntity>>get(Urls.getFindPowerOnAdvert())
                .execute(new JsonCallback<BaseResponse<AdvertEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AdvertEntity>> response) {
                        if (view == null) return;
                        BaseResponse<AdvertEntity> body = response.body();
                        // When the body is null, handleGetFindPowerOnAdvert is never called, but a
                        // body with null data still passes null to the view.
                        if (body != null) {
                            AdvertEntity data = response.body().data;
                            view.handleGetFindPowerOnAdvert(data);
                        }
                        // The log runs whether or not the body was present and prints null when
                        // there is no data.
                        YLog.d("TAOTAO", "getAdverResource:" + String.valueOf(body != null ? body.data : null));
                    }

                    @Override
                    public void onError(Response<BaseResponse<AdvertEntity>> response) {
                        super.onError(response);
                        if (view == null) return;
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqMineInfor() {
        // A POST with no body, so the member is chosen by whatever the shared request setup sends.
        OkGo.<BaseResponse<User>>post(Urls.getMember())
                .execute(new JsonCallback<BaseResponse<User>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<User>> response) {
                        if (view == null) return;
                        BaseResponse<User> body = response.body();
                        if (body != null) {
                            User data = body.data;
                            if (data != null) {
                                // id is overwritten with memberId before saving, so the stored
                                // record and the view both see memberId as the user's id.
                                data.id = data.memberId;
                                YueyunClient.getUserService().insertOrUpdateOne(data);
                                view.handleMineInfor(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<User>> response) {
                        super.onError(response);
                        if (view == null) return;
                        // Unlike the advert request, a failure here shows no toast and only
                        // reports the code to the view.
                        view.showError(response.code());
                    }
                });

    }
}
