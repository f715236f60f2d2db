/*
 * Drives the order confirmation screen: it fetches the user's default delivery address and submits
 * a points-for-goods exchange. Each of these is one HTTP call whose callback reports back to the
 * view. After a successful exchange it also lowers the locally stored points balance by the points
 * spent, so the new balance is available locally without a refresh. Both success callbacks return
 * early when view is null, and failures only show a toast.
 */
package com.zentelix.minelib.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.OrderItemDetailVo;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.minelib.contract.ConfirmOrderContract;
import com.zentelix.minelib.entity.ReceivingAddressEntity;

import java.util.List;

public class ConfirmOrderPresenter extends BaseAbsPresenter<ConfirmOrderContract.View> implements ConfirmOrderContract.Presenter {

    public ConfirmOrderPresenter(ConfirmOrderContract.View view) {
        super(view);
    }

    @Override
    public void reqDefaultAddress() {
        OkGo.<BaseResponse<ReceivingAddressEntity>>get(Urls.getDefaultAdds())
                .execute(new JsonCallback<BaseResponse<ReceivingAddressEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ReceivingAddressEntity>> response) {
                        if (view == null) {
                            return;
                        }
                        // Only a null body is filtered out; a body whose data is null still
                        // reaches handleDefaultAddress, so the view must cope with a user who has
                        // no default address.
                        BaseResponse<ReceivingAddressEntity> baseResponse = response.body();
                        if (baseResponse != null) {
                            ReceivingAddressEntity data = baseResponse.data;
                            view.handleDefaultAddress(data);
                        }
                        YLog.d("TAOTAO", "reqDefaultAddress:" + (baseResponse == null ? null : baseResponse.data));
                    }

                    @Override
                    public void onError(Response<BaseResponse<ReceivingAddressEntity>> response) {
                        super.onError(response);
                        // The view gets no callback on this path, only the toast.
                        ToastUtil.showError(response);
                    }

        });
    }

    @Override
    public void reqConvertGoods(Integer exchangeIntegral, Integer addressId, List<OrderItemDetailVo> list) {
        // The points cost, address id and item list all go into one JSON body.
        String json = AuthPackage.creatConvertGoods(exchangeIntegral, addressId, list);
        YLog.d("TAOTAO", "reqConvertGoods:" + json);
        OkGo.<BaseResponse<String>>post(Urls.getConvertGoods()).upJson(json)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if (view == null) {
                            return;
                        }
                        // Success is judged by a non-null body alone; the body's data is never
                        // read.
                        if (response.body() != null){

                            //更新积分
                            int integral = YueyunClient.getSelfInfor().integral;
                            // The new balance is worked out on the client from the cached self
                            // info, not read from the server: with 500 points cached and an
                            // exchangeIntegral of 120, 380 is stored.
                            int lastIntegral = integral-exchangeIntegral;
                            // The balance is saved before the view is told, so whatever the view
                            // does next already sees the reduced value.
                            UserTableManage.getUserExtraInfoTable().uploadIntegral(lastIntegral);
                            view.handleConvertGoods();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        ToastUtil.showError(response);
                    }
                });
    }
}
