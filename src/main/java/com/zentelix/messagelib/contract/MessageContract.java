/*
 * Pairs the message screen's view and presenter; each presenter request is answered by the
 * matching view handle method.
 */
package com.zentelix.messagelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.qiaole.entity.CommentEntity;

import java.util.List;

public interface MessageContract {


    interface View extends BaseView<MessageContract.Presenter> {
        /**
         * page is the number that was requested, so the view can tell a first page from a later
         * one.
         */
        void handleMessage(int page,List<CommentEntity> commentEntityList);

        void handleMineInfor(User user);
    }

    interface Presenter extends BasePresenter {
        void reqMessage(int page);
        void reqMineInfor();
    }
}
