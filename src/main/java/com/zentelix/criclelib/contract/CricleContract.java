/*
 * Pairs a view that receives the circle list with a presenter that requests it.
 */
package com.zentelix.criclelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.criclelib.entity.CricleContentEntity;

import java.util.List;

public interface CricleContract {

    public interface View extends BaseView<Presenter> {

        void handleCrcleList(List<CricleContentEntity> datas);

    }

    public interface Presenter extends BasePresenter {

        void reqCriclList();
    }
}
