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
         * Reports the outcome of reqPublish as a status and a message.
         */
        void handlePublish(int status, String msg);
    }

    interface Presenter extends BasePresenter {
        void reqPublish(String content, ArrayList<ImageItem> images, int circleId, String address, String media_url,
                        int mediaType);  // 分布动态
    }
}
