package com.zentelix.criclelib.contract;

import com.zentelix.baselib.base.BasePresenter;
import com.zentelix.baselib.base.BaseView;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Desc: 发布的契约类
 */
public interface PublishContract {

    interface View extends BaseView<Presenter> {
        /**
         * Reports a published dynamic: its circle id and the points the response grants.
         */
        void handlePublish(int circleId, String points);
    }

    interface Presenter extends BasePresenter {
        void reqPublish(String content, ArrayList<ImageItem> images, int circleId, String address, String type,
                        int version);  // 分布动态
    }
}
