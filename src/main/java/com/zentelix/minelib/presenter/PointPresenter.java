/*
 * Supplies the points screen with two lists: the tasks that earn points, fetched whole, and the
 * goods that points can buy, fetched one page at a time. Each request hands its list to the view
 * only when the body and its data are both present, and does nothing if the view is gone. The two
 * error paths differ: a task-list failure only shows a toast, while a goods-list failure also
 * passes the HTTP code to the view.
 */
package com.zentelix.minelib.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.contract.PointContract;
import com.zentelix.minelib.entity.PointGoodsEntity;
import com.zentelix.minelib.entity.PointTaskEntity;

import java.util.List;

public class PointPresenter extends BaseAbsPresenter<PointContract.View> implements PointContract.Presenter {

    public PointPresenter(PointContract.View view) {
        super(view);
    }

    @Override
    public void reqPointTaskList() {
        // No page parameter: the whole task list arrives in one response.
        OkGo.<BaseResponse<List<PointTaskEntity>>>get(Urls.getPonitTaskList())
                .execute(new JsonCallback<BaseResponse<List<PointTaskEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<PointTaskEntity>>> response) {
                        if(view==null){
                            return;
                        }
                        BaseResponse<List<PointTaskEntity>> base = response.body();
                        if (base!=null){
                            List<PointTaskEntity> data = base.data;
                            if (data!=null){
                                // An empty list is still passed on; only null is filtered.
                                view.handlePointTaskList(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<PointTaskEntity>>> response) {
                        super.onError(response);
                        // Only a toast: the view is not told the task list failed.
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqPointGoodsList(int page) {
        // page only shapes the URL and is echoed back to the view; nothing here tracks which pages
        // were loaded.
        OkGo.<BaseResponse<BaseEntity<PointGoodsEntity>>>get(Urls.getPonitGoodsList(page))
                .execute(new JsonCallback<BaseResponse<BaseEntity<PointGoodsEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<PointGoodsEntity>>> response) {
                        if(view==null){
                            return;
                        }
                        BaseResponse<BaseEntity<PointGoodsEntity>> baseResponse = response.body();
                        if (baseResponse!=null){
                            BaseEntity<PointGoodsEntity> data = baseResponse.data;
                            if (data!=null){
                                // page goes back with the records so the view can tell which page
                                // arrived. The records themselves are passed on unchecked.
                                view.handlePointGoodsList(page, data.records);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<PointGoodsEntity>>> response) {
                        super.onError(response);
                        // The view gets the HTTP status code here, which the task-list path never
                        // sends.
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });
    }
}
