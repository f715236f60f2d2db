/*
 * Backs the delivery address screens with four independent requests: save a new address, list the
 * user's addresses by page, delete one, and update one. Save, delete and update build a JSON body
 * through AuthPackage and POST it; the list is a GET with the page in the URL. Each success
 * callback first returns if the view is null, then reports to the matching view method. Every
 * error path only shows a toast and never calls the view.
 */
package com.zentelix.minelib.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.minelib.contract.ReceivedAddsContract;
import com.zentelix.minelib.entity.ReceivingAddressEntity;

import java.util.List;

public class ReceivedAddsPresenter extends BaseAbsPresenter<ReceivedAddsContract.View> implements ReceivedAddsContract.Presenter {

    public ReceivedAddsPresenter(ReceivedAddsContract.View view) {
        super(view);
    }

    @Override
    public void reqSaveAddress(String name, String phone, String detailAddress, String isDefault, String province, String city, String area) {
        // isDefault is a String and is handed to the JSON builder as is; no conversion happens
        // here.
        String json = AuthPackage.creatSaveAddress(name, phone, detailAddress, isDefault, province, city, area);
        OkGo.<BaseResponse<ReceivingAddressEntity>>post(Urls.getSaveAddress()).upJson(json)
                .execute(new JsonCallback<BaseResponse<ReceivingAddressEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ReceivingAddressEntity>> response) {

                        if(view==null){
                            return;
                        }

                        BaseResponse<ReceivingAddressEntity> baseResponse = response.body();
                        if (baseResponse!=null){
                            ReceivingAddressEntity data = baseResponse.data;
                            // The log runs before the null check, so a null data is still logged.
                            YLog.d("TAOTAO","reqSaveAddress:"+data);
                            // The view receives the saved address as the server returns it; a
                            // response without data produces no callback.
                            if (data!=null){
                                view.handleSaveAdds(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ReceivingAddressEntity>> response) {
                        super.onError(response);
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqMineAddsList(Integer page) {
        // page is used in the URL and returned unchanged with the list.
        OkGo.<BaseResponse<List<ReceivingAddressEntity>>>get(Urls.getMineAddsList(page))
                .execute(new JsonCallback<BaseResponse<List<ReceivingAddressEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<ReceivingAddressEntity>>> response) {

                        if(view==null){
                            return;
                        }

                        // The list only reaches the view when both body and data are non-null; an
                        // empty list still goes through.
                        BaseResponse<List<ReceivingAddressEntity>> baseResponse = response.body();
                        if (baseResponse!=null) {
                            List<ReceivingAddressEntity> data = baseResponse.data;
                            if (data!=null){
                                view.handleMineAddsList(page, data);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<ReceivingAddressEntity>>> response) {
                        super.onError(response);
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqDelAddress(Integer addressId, int position) {
        // The delete body is built by AuthPackage.createAddPrise from the address id alone.
        String json = AuthPackage.createAddPrise(addressId);
        // The response is typed as a plain String, so no envelope is parsed and its contents are
        // never inspected.
        OkGo.<String>post(Urls.getDelAddress()).upJson(json).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

                if(view==null){
                    return;
                }
                // Any successful HTTP response counts as a deletion; position is the caller's row
                // index, returned untouched so the view can remove that row without reloading.
                view.handleDelAddress(position);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError(response);
            }
        });
    }

    @Override
    public void reqUpdateAddress(Integer addressId, String name, String phone, String detailAddress, String isDefault, String province, String city, String area) {
        // The update body takes the same fields as a save, with addressId in front.
        String json = AuthPackage.creatUploadAddress(addressId, name, phone, detailAddress, isDefault, province, city, area);
        OkGo.<BaseResponse<String>>post(Urls.getUploadAdds()).upJson(json)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if(view==null){
                            return;
                        }
                        // Success needs only a non-null body; handleUpdateAdds receives nothing,
                        // so the updated address is not passed back from here.
                        if (response.body() != null){
                            view.handleUpdateAdds();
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
