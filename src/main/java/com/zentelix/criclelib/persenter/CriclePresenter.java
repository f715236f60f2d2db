/*
 * Presenter for the circle list screen that fetches the circle list in one GET and passes it to
 * the view, dropping the response when the view is null and reporting the HTTP code with a toast
 * on failure.
 */
package com.zentelix.criclelib.persenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.criclelib.contract.CricleContract;
import com.zentelix.criclelib.entity.CricleContentEntity;

import java.util.List;

public class CriclePresenter extends BaseAbsPresenter<CricleContract.View> implements CricleContract.Presenter {

    public CriclePresenter(CricleContract.View view) {
        super(view);
    }

    @Override
    public void reqCriclList() {
        OkGo.<BaseResponse<List<CricleContentEntity>>>
                get("https://api.example/web/circle/list")
                .execute(new JsonCallback<BaseResponse<List<CricleContentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<CricleContentEntity>>> response) {
                        if (view == null) {
                            return;
                        }
                        // Only a null body is skipped; a null data list is still passed to
                        // handleCrcleList, so the view must accept null.
                        if (response.body() != null) {
                            view.handleCrcleList(response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<CricleContentEntity>>> response) {
                        if (view == null) {
                            return;
                        }
                        // Errors go to the view first and then to a toast, the same order the
                        // other presenters use.
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });

    }
}
