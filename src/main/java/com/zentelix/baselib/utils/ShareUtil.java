/*
 * Shares a web link built from a ShareEntity through the Umeng social SDK. showShareDialog keeps
 * the activity and entity on the singleton and opens a share board with WEIXIN, WEIXIN_CIRCLE and
 * a custom report button. The board listener sends platform clicks to sendShare and shows a
 * report-success toast for anything else. sendShareContent skips the board and shares straight to
 * the platform named by the entity's share type. Both paths build the same link card with fallback
 * thumbnail, title and description, and shareListener posts a share-task record to the server when
 * a share starts. mActivity and mShareEntity are overwritten by every call, so later callbacks
 * read the values from the latest call.
 */
package com.zentelix.baselib.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.BaseManager;
import com.zentelix.baselib.R;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil {

    private ShareAction mShareAction;
    private Activity mActivity;
    private ShareUtil() {
    }

    private static ShareUtil instance;

    public static ShareUtil getInstance() {
        if (instance == null) {
            synchronized (ShareUtil.class) {
                if (instance == null) {
                    instance = new ShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A null entity keeps the previous mShareEntity; if none was ever set, a later platform click
     * fails when sendShare reads it.
     */
    public void showShareDialog(Activity context, ShareEntity shareEntity) {
        mActivity = context;
        if (shareEntity != null) {
            mShareEntity = shareEntity;
        }
        mShareAction = new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton(mActivity.getString(R.string.ql_str_report), mActivity.getString(R.string.ql_str_report), "ql_icon_report_share", "ql_icon_report_share")
                .setShareboardclickCallback(shareBoardlistener);
        mShareAction.open();
    }


    private ShareEntity mShareEntity;

    /**
     * Runs on a board click. The five named platforms go to sendShare, and every other value, null
     * included, shows the report-success toast.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            YLog.d("TAOTAO", "shareMedia:" + shareMedia);
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                sendShare(SHARE_MEDIA.WEIXIN);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                sendShare(SHARE_MEDIA.WEIXIN_CIRCLE);

            } else if (shareMedia == SHARE_MEDIA.SINA) {
                sendShare(SHARE_MEDIA.SINA);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                sendShare(SHARE_MEDIA.QQ);
            } else if (shareMedia == SHARE_MEDIA.QZONE) {
                sendShare(SHARE_MEDIA.QZONE);
            } else {
                ToastUtil.showMessage(mActivity.getResources().getString(R.string.ql_str_repore_success));
            }
        }
    };

    /**
     * Builds the link card from mShareEntity and shares it to the chosen platform, with
     * shareListener receiving the lifecycle events.
     */
    private void sendShare(SHARE_MEDIA shareMedia) {

        YLog.d("TAOTAO", "sendShare" +mShareEntity.toString());
        UMWeb shareUrl = new UMWeb(mShareEntity.getUrl());

        // TextUtils.isEmpty covers both null and "", and either one falls back to the bundled app
        // logo.
        if (TextUtils.isEmpty(mShareEntity.getShareThumPic())) {
            shareUrl.setThumb(new UMImage(mActivity, R.drawable.ql_app_logo_new));
        } else {
            shareUrl.setThumb(new UMImage(mActivity, mShareEntity.getShareThumPic()));
        }
        // Title and description fall back to the app_name and app_description strings when the
        // entity leaves them empty.
        String title = mActivity.getString(R.string.app_name);
        if (!TextUtils.isEmpty(mShareEntity.getTitle())) {
            title = mShareEntity.getTitle();
        }
        shareUrl.setTitle(title);
        String des = mActivity.getString(R.string.app_description);
        if (!TextUtils.isEmpty(mShareEntity.getShareDes())) {
            des = mShareEntity.getShareDes();
        }
        shareUrl.setDescription(des);

        new ShareAction(mActivity).setPlatform(shareMedia)
                .withMedia(shareUrl)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Same card as sendShare, but without a board: the platform comes from the entity. A null
     * entity with no earlier one fails at getUrl.
     */
    public void sendShareContent(Activity context, ShareEntity shareEntity) {
        mActivity = context;
        if (shareEntity != null) {
            mShareEntity = shareEntity;
        }
        UMWeb shareUrl = new UMWeb(mShareEntity.getUrl());

        if (TextUtils.isEmpty(mShareEntity.getShareThumPic())) {
            shareUrl.setThumb(new UMImage(context, R.drawable.ql_app_logo_new));
        } else {
            shareUrl.setThumb(new UMImage(context, mShareEntity.getShareThumPic()));
        }
        String title = mActivity.getString(R.string.app_name);
        if (!TextUtils.isEmpty(mShareEntity.getTitle())) {
            title = mShareEntity.getTitle();
        }
        shareUrl.setTitle(title);
        String des = mActivity.getString(R.string.app_description);
        if (!TextUtils.isEmpty(mShareEntity.getShareDes())) {
            des = mShareEntity.getShareDes();
        }
        shareUrl.setDescription(des);

        // Share type "1" selects WEIXIN and any other value selects WEIXIN_CIRCLE; a null share
        // type throws here.
        new ShareAction(context).setPlatform(mShareEntity.getShareType().equals("1") ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(shareUrl)
                .setCallback(shareListener)
                .share();
    }


    /**
     * Callbacks shared by every share. onStart posts the share-task record, while result and
     * cancel are only logged, and errors show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            YLog.d("TAOTAO", "onStart");
            // The JSON is built from the entity stored at the moment the share starts, and the
            // server's reply is ignored.
            String shareTask = AuthPackage.creatShareTask(mShareEntity.getId(), mShareEntity.getShareContentId());
            OkGo.<String>post(Urls.getShareTask())
                    .upJson(shareTask)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            YLog.d("TAOTAO", "onResult");

        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            YLog.d("TAOTAO", "onError" + throwable.toString());
            ToastUtil.showMessage(BaseManager.getAppContext().getString(R.string.ql_str_share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            YLog.d("TAOTAO", "onCancel");

        }
    };
}
