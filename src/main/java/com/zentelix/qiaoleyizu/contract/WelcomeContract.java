/*
 * Pairs the welcome screen with a presenter that fetches the startup advert and the current
 * member's info, each answered through its own handle method.
 */
package com.zentelix.qiaoleyizu.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.homelib.entity.AdvertEntity;

public interface WelcomeContract
{
    interface View extends BaseView<Presenter>
    {

        void handleGetFindPowerOnAdvert(AdvertEntity data);

        void handleMineInfor(User user);
    }

    interface Presenter extends BasePresenter
    {

        void reqGetFindPowerOnAdvert();

        void reqMineInfor();
    }

}
