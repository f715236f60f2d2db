/*
 * Presenter for a circle detail screen that issues three OkGo requests: the circle header by id,
 * one page of posts, and a post delete. Every callback first returns if view is null, so responses
 * arriving after the view is gone are dropped. Success paths forward parsed data or an echoed
 * argument to the view's handle methods, and error paths report the HTTP code through
 * view.showError and show a toast.
 */
package com.zentelix.criclelib.persenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.criclelib.contract.CriclDetailyContract;
import com.zentelix.criclelib.entity.CricleContentEntity;

import java.util.List;

public class CriclDetailyPresenter extends BaseAbsPresenter<CriclDetailyContract.View> implements CriclDetailyContract.Presenter {


    public CriclDetailyPresenter(CriclDetailyContract.View view) {
        super(view);
    }

    @Override
    public void reqCricleHeadInfor(int circleId) {
        OkGo.<BaseResponse<CricleContentEntity>>
                get(Urls.getCricleDetailById(circleId))
                .execute(new JsonCallback<BaseResponse<CricleContentEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CricleContentEntity>> response) {
                        if(view==null){
                            return;
                        }
                        CricleContentEntity data = response.body().data;
                        if (data != null) {
                            view.handleCricleHeadInfor(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<CricleContentEntity>> response) {
                        // The base callback's error handling runs first, then the view shows the
                        // code and a toast follows.
                        super.onError(response);
                        if(view==null){
                            return;
                        }
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });

    }

    @Override
    public void reqCricleDynamic(int circleId, final int page) {
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>
                get(Urls.getCricleDynamic(circleId, page))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        if(view==null){
                            return;
                        }
                        // The raw BaseEntity is read only for its records list, which is passed
                        // through as is, so the view may receive null records for a page.
                        BaseEntity data = response.body().data;
                        if (data != null) {
                            List<ContentEntity> records = data.records;
                            view.handleCricleDynamic(page, records);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        if(view==null){
                            return;
                        }
                        view.showError(response.code());
                        YLog.d("TAOTAO","onError:"+response.getException());
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqDelDynamic(final int position,int dynamicId) {
        // The delete request body is built by AuthPackage.createAddPrise from the post id.
        String json = AuthPackage.createAddPrise(dynamicId);
        OkGo.<BaseResponse>
                post(Urls.getDelDynamic())
                .upJson(json)
                    .execute(new JsonCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response) {
                            if(view==null){
                                return;
                            }
                            // position is echoed back so the view removes that row. The response
                            // body is not read.
                            view.handleDelDynamic(position);
                        }

                        @Override
                        public void onError(Response<BaseResponse> response) {
                            // A failed delete leaves the row in place; the view only gets the code
                            // and a toast.
                            if(view==null){
                                return;
                            }
                            view.showError(response.code());
                            ToastUtil.showError(response);
                        }
                    });
    }


}
