/*
 * Loads one page of the user's exchange history and flattens it for display: each order record can
 * hold several items, and every item becomes its own row. Rows are clones of their parent record
 * with the item's points, product name and picture copied in, so order-level fields repeat across
 * an order's rows. The flattened list goes to the view together with the requested page; on
 * failure the view gets the HTTP code and a toast is shown.
 */
package com.zentelix.minelib.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.OrderItemDetailVo;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.contract.MineConvertContract;
import com.zentelix.minelib.entity.GoodsDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class MineConvertPresenter extends BaseAbsPresenter<MineConvertContract.View> implements MineConvertContract.Presenter {

    public MineConvertPresenter(MineConvertContract.View view) {
        super(view);
    }

    @Override
    public void reqMineConvert(int page) {
        OkGo.<BaseResponse<BaseEntity<GoodsDetailEntity>>>get(Urls.getMineConvert(page))
                .execute(new JsonCallback<BaseResponse<BaseEntity<GoodsDetailEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<GoodsDetailEntity>>> response) {
                        if(view==null){
                            return;
                        }
                        // A missing body or missing data leaves the view uncalled, so no page is
                        // delivered.
                        BaseResponse<BaseEntity<GoodsDetailEntity>> baseResponse = response.body();
                        if (baseResponse!=null){
                            BaseEntity<GoodsDetailEntity> data = baseResponse.data;
                            if (data!=null){
                                List<GoodsDetailEntity> records = data.records;
                                // Rows are collected in record order, then item order: two records
                                // with 3 and 1 items give 4 rows, and a record whose item list is
                                // empty adds no row.
                                List<GoodsDetailEntity> lastList = new ArrayList<>();
                                for (int i = 0; i < records.size(); i++) {
                                    GoodsDetailEntity goodsDetailEntity = records.get(i);
                                    List<OrderItemDetailVo> itemOrderDetailVoList = goodsDetailEntity.getItemOrderDetailVoList();

                                    for (int j = 0; j < itemOrderDetailVoList.size(); j++) {
                                        OrderItemDetailVo orderItemDetailVo = itemOrderDetailVoList.get(j);

                                        // Each item gets its own copy of the record, so a row keeps
                                        // its item's points, name and picture.
                                        GoodsDetailEntity row = goodsDetailEntity.clone();
                                        // Only these three fields are overwritten; every other
                                        // field keeps the parent record's value.
                                        row.setExchangeIntegral(orderItemDetailVo.getExchangeIntegral());
                                        row.setProductName(orderItemDetailVo.getProductName());
                                        row.setProductPicUrl(orderItemDetailVo.getProductPicUrl());

                                        lastList.add(row);
                                    }
                                }

                                // page is returned with the list so the view can place the page.
                                view.handleMineConvert(page, lastList);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<GoodsDetailEntity>>> response) {
                        super.onError(response);
                        // The view is handed the HTTP status code and, separately, a toast is
                        // shown.
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });
    }
}
