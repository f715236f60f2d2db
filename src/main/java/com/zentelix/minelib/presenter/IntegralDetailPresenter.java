package com.zentelix.minelib.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.contract.IntegralDetailContract;
import com.zentelix.minelib.entity.IntegralEntity;
import com.zentelix.minelib.entity.IntegreDetailList;

/**
 * Loads one page of the points history.
 */
public class IntegralDetailPresenter extends BaseAbsPresenter<IntegralDetailContract.View> implements IntegralDetailContract.Presenter {

    public IntegralDetailPresenter(IntegralDetailContract.View view) {
        super(view);
    }

    @Override
    public void getIntegralDetail(int page) {
        OkGo.<BaseResponse<IntegreDetailList<IntegralEntity>>>get(Urls.getIntegralDetail(page))
                .execute(new JsonCallback<BaseResponse<IntegreDetailList<IntegralEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<IntegreDetailList<IntegralEntity>>> response) {
                        // The callback may run after the view has been detached.
                        if(view==null){
                            return;
                        }
                        if (response.body()!=null){
                            IntegreDetailList<IntegralEntity> data = response.body().data;
                            if (data!=null){
                                BaseEntity<IntegralEntity> detailPage = data.detailPage;
                                if (detailPage!=null){
                                    // Records reach the view only when body, data and detailPage
                                    // are all present. If any level is missing, the view is not
                                    // called. page is passed back so the view knows which page
                                    // the records belong to.
                                    view.handleIntegraDetail(page, detailPage.records);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<IntegreDetailList<IntegralEntity>>> response) {
                        super.onError(response);
                        // Failures show a toast and the view, if still there, gets the HTTP status code.
                        if (view != null) {
                            view.showError(response.code());
                        }
                        ToastUtil.showError(response);
                    }
                });
    }
}
