/*
 * Publishes a post to a circle in up to two stages. reqPublish sends text-only posts straight to
 * dynamicUpload; otherwise MultiPhotoTask shows a loading dialog, prepares each picked image or
 * video off the main thread, uploads the prepared files with a progress bar, and on success calls
 * dynamicUpload with the resulting file ids. dynamicUpload joins those ids into a resource string,
 * posts the JSON body, then reports the server's data string or an error code to the view.
 */
package com.zentelix.criclelib.persenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.BitmapUtils;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YFileUtils;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.dialog.DialogHelper;
import com.zentelix.criclelib.contract.PublishContract;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PublishPresenter extends BaseAbsPresenter<PublishContract.View> implements PublishContract.Presenter {


    public PublishPresenter(PublishContract.View view) {
        super(view);
    }


    @Override
    public void reqPublish(String content, ArrayList<ImageItem> files, int circleId, String where, String type, int version) {
        // Only non-empty text with zero files skips the upload step. Empty text with no files
        // still runs MultiPhotoTask over an empty list. files must be non-null.
        if (!TextUtils.isEmpty(content) && files.size() == 0) {
            dynamicUpload(circleId, content, where, null, type, version);
        } else {
            // The view is cast to Context for the loading dialog, so the view handed to this
            // presenter must be a Context such as an Activity.
            new MultiPhotoTask((Context) view, circleId, content, where, files, type, version).execute();
        }
    }

    /**
     * fileParams is null for text-only posts; otherwise each entry's file id becomes part of
     * resourceIds.
     */
    public void dynamicUpload(int circleId, String content, String where, List<FileParam> fileParams, String type, int version) {
        //判定发送动态是否携带图片
        String resourceIds = "";
        // One file gives its id alone, e.g. "a.mp4"; several give each id followed by ";", e.g.
        // "a;b;"; null or an empty list leaves "".
        if (fileParams != null) {
            if (fileParams.size() == 1) {
                resourceIds = fileParams.get(0).getFileId();
            } else {
                for (int i = 0; i < fileParams.size(); i++) {
                    if (i == 0) {
                        resourceIds = fileParams.get(i).getFileId() + ";";
                    } else {
                        resourceIds += fileParams.get(i).getFileId() + ";";
                    }
                }
            }
        }
        // An empty resourceIds string is sent as is for posts without media.
        String json = AuthPackage.createDynamic(circleId, content, where, type, resourceIds, version);
        OkGo.<BaseResponse<String>>
                post(Urls.URL_DYNAMIC)
                .upJson(json)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if (view == null) {
                            return;
                        }
                        if (response.body() != null) {
                            // circleId is echoed back with the server's data string so the view
                            // knows which circle got the post.
                            view.handlePublish(circleId, response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        if (view == null) {
                            return;
                        }
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });
    }

    /**
     * The execute argument list is unused because the files come from the constructor, and the
     * task is created and started on the calling thread.
     */
    class MultiPhotoTask extends AsyncTask<List<String>, Integer, List<FileParam>> {

        private List<ImageItem> mFiles;
        private String mContent;
        private int mCricleId;
        private String mWhere;
        private Dialog dialog;
        private String mType;
        private int mVersion;
        private DialogHelper mDialogHelper;

        public MultiPhotoTask(Context context, int mCricleId, String mContent, String mWhere, List<ImageItem> mFiles, String mType, int version) {
            this.mContent = mContent;
            this.mFiles = mFiles;
            this.mCricleId = mCricleId;
            this.mWhere = mWhere;
            this.mType = mType;
            mVersion = version;
            mDialogHelper = new DialogHelper();
            // The dialog is shown in the constructor, before background work starts, and is
            // dismissed only in the upload callback.
            dialog = mDialogHelper.createLoadingDialog(context);
            dialog.show();
        }


        @Override
        protected List<FileParam> doInBackground(List<String>... lists) {
            List<FileParam> fileParams = new ArrayList<>();
            for (int i = 0; i < mFiles.size(); i++) {
                ImageItem imageItem = mFiles.get(i);
                FileParam fileParam = new FileParam();
                // Videos are uploaded from their original path with type 3 and an .mp4 id, without
                // any processing.
                if (imageItem.isVideo()) {
                    fileParam.setPath(imageItem.path);
                    fileParam.setFileType(3);
                    fileParam.setFileId(System.currentTimeMillis() + "_" + i + ".mp4");
                } else {
                    String imgName = System.currentTimeMillis()+"_"+i+".jpgt";
                    // Images are scaled against the screen width, rotated by their stored
                    // orientation and written under imgName; the upload then uses that new file,
                    // not the original.
                    Bitmap smallBitmap = BitmapUtils.lessenUriImage(imageItem.path, UIUtils.getScreenWidth());
                    BitmapUtils.compressImageByQuality(BitmapUtils.rotaingImageView(YFileUtils.readPictureDegree(imageItem.path),smallBitmap), imgName);
                    fileParam.setPath(YFileHelper.getPathByName(imgName));
                    YLog.d("TAOTAO", "getPathByName:" + YFileHelper.getPathByName(imgName));
                    fileParam.setFileType(1);
                    fileParam.setFileId(imgName);
                    // Width and height come from the picked item, not from the scaled bitmap.
                    fileParam.setPicW(imageItem.width);
                    fileParam.setPicH(imageItem.height);

                }
                fileParams.add(fileParam);
            }
            return fileParams;
        }

        @Override
        protected void onPostExecute(final List<FileParam> fileParams) {
            QiNiuUploadUtil.getInstance().uploadFiles(fileParams, new QiNiuUploadUtil.TaskCallback() {
                @Override
                public void callProgress(double percent) {
                    // -1 is skipped; other fractions are rounded to two decimals and scaled, e.g.
                    // 0.254 becomes "0.25" and then 25 on the progress bar.
                    if (percent != -1) {
                        int result = Double.valueOf(Double.parseDouble(String.format(Locale.US, "%.2f", percent)) * 100).intValue();
                        mDialogHelper.getmSimpleRoundProgress().setProgress(result);
                    }

                }

                @Override
                public void callback(int code, boolean isSuccess) {
                    YLog.d("TAOTAO", "onPostExecute:" + fileParams.size());
                    // The dialog is closed on both outcomes so a failed upload never leaves it
                    // covering the screen.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    if (isSuccess) {
                        // The same fileParams list is reused, so the ids set in doInBackground
                        // become resourceIds.
                        dynamicUpload(mCricleId, mContent, mWhere, fileParams, mType, mVersion);
                    } else {
                        // On failure no post request is sent; the code is toasted and, if the view
                        // is still attached, reported to it.
                        ToastUtil.showMessage(code);
                        if (view != null) {
                            view.showError(code);
                        }
                    }
                }
            });
        }
    }


}
