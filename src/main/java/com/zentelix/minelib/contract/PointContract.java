/*
 * Declares the Presenter and View pair for a points screen with two independent loads: an unpaged
 * task list, and a paged goods list whose callback also carries the page number.
 */
package com.zentelix.minelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.minelib.entity.PointGoodsEntity;
import com.zentelix.minelib.entity.PointTaskEntity;

import java.util.List;

public interface PointContract {

    interface Presenter extends BasePresenter {
        void reqPointTaskList();

        void reqPointGoodsList(int page);
    }

    interface View extends BaseView<Presenter> {
        void handlePointTaskList(List<PointTaskEntity> pointTaskEntities);

        void handlePointGoodsList(int page,List<PointGoodsEntity> pointGoodsEntities);
    }
}
