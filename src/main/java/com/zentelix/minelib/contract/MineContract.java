/*
 * Declares the Presenter and View pair for loading the current user's profile, which reaches the
 * view as a single User object.
 */
package com.zentelix.minelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;

public interface MineContract {

    interface Presenter extends BasePresenter{

        void reqMineInfor();
    }

    interface View extends BaseView<Presenter> {

        void handleMineInfor(User user);
    }
}
