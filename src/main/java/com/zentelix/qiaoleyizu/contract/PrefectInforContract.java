/*
 * Pairs the profile-completion screen with a presenter that submits nickname, birthday, sex and an
 * optional image.
 */
package com.zentelix.qiaoleyizu.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.ypx.imagepicker.bean.ImageItem;

public interface PrefectInforContract
{
    interface View extends BaseView<Presenter>
    {

        void handlePrefectInfor();

    }

    interface Presenter extends BasePresenter
    {

        /**
         * A null imageItem submits the profile without a head image.
         */
        void reqPrefectInfor(String phone, ImageItem imageItem, String userNick, String brithday, String sex);
    }

}
