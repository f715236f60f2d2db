/*
 * Declares the Presenter and View pair for a paged list of point records; the view callback
 * receives the requested page number along with that page's entries.
 */
package com.zentelix.minelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.minelib.entity.IntegralEntity;

import java.util.List;

public interface IntegralDetailContract {

    interface Presenter extends BasePresenter {
        void getIntegralDetail(int page);
    }

    interface View extends BaseView<Presenter> {
        void handleIntegraDetail(int page, List<IntegralEntity> integralEntityList);
    }
}
