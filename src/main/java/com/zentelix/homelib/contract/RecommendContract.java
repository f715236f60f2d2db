/*
 * Contract between the recommend page's presenter and view. Each request method on Presenter
 * starts a load or an action, and the View receives the result through a matching handle method,
 * for example reqRecommendContent to handleRecommendContent and reqDelDynamic to handleDelDynamic.
 */
package com.zentelix.homelib.contract;

import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.VisionEntity;
import com.zentelix.homelib.entity.DialogEntity;
import com.zentelix.homelib.entity.RecommentNewEntity;

import java.util.List;

/**
 * 推荐页契约类
 */

public interface RecommendContract {

    /**
     * The requests the recommend page can make.
     */
    interface Presenter extends BasePresenter{

        /**
         * page selects which page of recommended content to load.
         */
        void reqRecommendContent(int page);
        void reqRecommendBanner();
        /**
         * position is the list index the view will remove once handleDelDynamic reports success.
         * dynamicId names the item on the server side.
         */
        void reqDelDynamic(int dynamicId,int position);
        void reqAppVersionInfor();
        /**
         * The result of the automatic sign-in arrives as a User in handleAutoSign.
         */
        void reaAutoSign();
        void reqDialogInfo();
        void reqAdvert();
    }

    /**
     * The result callbacks the page's view must implement.
     */
    interface View extends BaseView<Presenter>{


        /**
         * Receives the page of content requested by reqRecommendContent, wrapped in BaseEntity.
         */
        void handleRecommendContent(BaseEntity<ContentEntity> contentEntity);

        void handleRecommendBanner(List<RecommentNewEntity> bannerInfos);

        /**
         * Given the same position that was passed to reqDelDynamic.
         */
        void handleDelDynamic(int position);

        void handleAppVersionInfor(VisionEntity visionEntity);

        void handleAutoSign(User user);

        void handleDialogInfor(DialogEntity dialogEntity);

    }
}
