package com.zentelix.minelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.minelib.entity.ReceivingAddressEntity;

import java.util.List;

/**
 * Contract for listing, adding, updating and deleting receiving addresses.
 */
public interface ReceivedAddsContract {

    interface Presenter extends BasePresenter {
        void reqMineAddsList(Integer id);

        /**
         * position is not sent anywhere else; it is handed back so the view can drop that row.
         */
        void reqDelAddress(Integer id, int position);

        void reqUpdateAddress(Integer id, String userName, String phone, String detailAddress, String provinceCode, String cityCode, String expressCode, String postcode);

        void reqSaveAddress(String userName, String phone, String detailAddress, String provinceCode, String cityCode, String expressCode, String postcode);
    }

    interface View extends BaseView<Presenter> {

        /**
         * The id given to reqMineAddsList is passed back with the list.
         */
        void handleMineAddsList(Integer id, List<ReceivingAddressEntity> receivingAddressEntities);

        void handleDelAddress(int position);

        /**
         * Update returns nothing, while save returns the stored entity.
         */
        void handleUpdateAdds();

        void handleSaveAdds(ReceivingAddressEntity receivingAddressEntity);
    }
}
