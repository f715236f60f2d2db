/*
 * Pairs the circle detail screen's view callbacks with presenter requests for header info, paged
 * dynamics and deletion.
 */
package com.zentelix.criclelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.criclelib.entity.CricleContentEntity;

import java.util.List;

public interface CriclDetailyContract {
    interface View extends BaseView<Presenter> {
        void handleCricleHeadInfor(CricleContentEntity data);

        void handleCricleDynamic(int page, List<ContentEntity> data);

        /**
         * Receives the list position that was passed to reqDelDynamic, so the view knows which row
         * to remove.
         */
        void handleDelDynamic(int position);
    }

    interface Presenter extends BasePresenter {
        void reqCricleHeadInfor(int circleId);

        void reqCricleDynamic(int circleId, int page);  // 根据圈子Id获取动态数据

        void reqDelDynamic(int position, int dynamicId);
    }
}
