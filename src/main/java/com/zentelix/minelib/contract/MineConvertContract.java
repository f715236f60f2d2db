/*
 * Declares the Presenter and View pair for a paged list of the user's exchanged goods; each list
 * reaches the view together with its page number.
 */
package com.zentelix.minelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.minelib.entity.GoodsDetailEntity;

import java.util.List;

public interface MineConvertContract {

    interface Presenter extends BasePresenter{

        void reqMineConvert(int page);
    }

    interface View extends BaseView<Presenter> {

        void handleMineConvert(int page,List<GoodsDetailEntity> goodsDetailEntities);
    }
}
