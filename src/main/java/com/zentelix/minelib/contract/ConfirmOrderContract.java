/*
 * Declares the Presenter and View pair for confirming an order: the presenter fetches a default
 * address and submits an exchange, and the view receives each result.
 */
package com.zentelix.minelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.baselib.qiaole.entity.OrderItemDetailVo;
import com.zentelix.minelib.entity.ReceivingAddressEntity;

import java.util.List;

public interface ConfirmOrderContract {

    interface Presenter extends BasePresenter {
        void reqDefaultAddress();

        /**
         * Boxed Integer parameters let a caller pass null for the points or address.
         */
        void reqConvertGoods(Integer exchangeIntegral, Integer addressId, List<OrderItemDetailVo> orderItemDetailVos);

    }

    interface View extends BaseView<Presenter> {

        void handleDefaultAddress(ReceivingAddressEntity receivingAddressEntity);

        /**
         * Carries no result data, so anything the view shows after an exchange must come from
         * state it already holds.
         */
        void handleConvertGoods();
    }
}
