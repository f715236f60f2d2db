/*
 * Declares the Presenter and View pair for managing delivery addresses: paged listing, delete,
 * update and create. Update takes the same fields as create plus the address id, and isDefault is
 * passed as a String rather than a boolean.
 */
package com.zentelix.minelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.minelib.entity.ReceivingAddressEntity;

import java.util.List;

public interface ReceivedAddsContract {

    interface Presenter extends BasePresenter {
        void reqMineAddsList(Integer page);

        /**
         * The list position travels with the id so that handleDelAddress can hand it back, letting
         * the view remove that row without searching by id.
         */
        void reqDelAddress(Integer id, int position);

        void reqUpdateAddress(Integer id, String userName, String phone, String detailAddress, String isDefault, String province, String city, String area);

        void reqSaveAddress(String userName, String phone, String detailAddress, String isDefault, String province, String city, String area);
    }

    interface View extends BaseView<Presenter> {

        /**
         * The page given to reqMineAddsList is passed back with the list.
         */
        void handleMineAddsList(Integer page, List<ReceivingAddressEntity> receivingAddressEntities);

        void handleDelAddress(int position);

        void handleUpdateAdds();

        void handleSaveAdds(ReceivingAddressEntity receivingAddressEntity);
    }
}
