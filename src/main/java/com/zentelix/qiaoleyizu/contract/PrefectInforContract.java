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
         * The implementation reads the first argument as the phone and the third as the nickname.
         */
        void reqPrefectInfor(String userNick, ImageItem imageItem, String getmUserName, String birthDayTime, String getmFemalrString);
    }

}
