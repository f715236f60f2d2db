/*
 * Drives the home recommendation screen. Each req method sends one OkGo request and, on success,
 * passes the unwrapped data payload to the contract view, dropping the reply when the view is
 * null. Auto sign-in also adds the earned points to the locally stored total and broadcasts the
 * new total. The advert flow is the longest path: reqAdvert gathers video and image URLs and
 * prunes cached files that are no longer listed. On Wi-Fi, DownLoadTask then checks OkDownload's
 * stored tasks off the main thread, restarts unfinished ones, and starts new downloads only for
 * URLs with no stored record.
 */
package com.zentelix.homelib.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.baselib.qiaole.entity.VisionEntity;
import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.baselib.utils.LogDownloadListener;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.homelib.contract.RecommendContract;
import com.zentelix.homelib.entity.AdvertEntity;
import com.zentelix.homelib.entity.DialogEntity;
import com.zentelix.homelib.entity.RecommentNewEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RecommendPresenter extends BaseAbsPresenter<RecommendContract.View> implements RecommendContract.Presenter {


    public RecommendPresenter(RecommendContract.View view) {
        super(view);
    }

    @Override
    public void reaAutoSign() {
        OkGo.<BaseResponse<User>>post(Urls.getSign())
                .execute(new JsonCallback<BaseResponse<User>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<User>> response) {
                        // A reply can arrive after the view has been cleared; this check drops it
                        // instead of calling into a null view.
                        if (view == null) return;
                        if (response.body() != null) {
                            User returnUser = response.body().data;
                            // Only a user with a non-zero integral is acted on, so a reply that
                            // earns no points changes nothing.
                            if (returnUser != null && returnUser.integral != 0) {
                                // The view gets the user while integral still holds only the
                                // points just earned. The next line overwrites that value with the
                                // new total: a stored 120 plus an earned 5 gives 125, which is
                                // saved locally and posted as the string "125" with the
                                // INTEGRAL_BUS event.
                                view.handleAutoSign(returnUser);
                                returnUser.integral = YueyunClient.getSelfInfor().integral + returnUser.integral;
                                UserTableManage.getUserExtraInfoTable().uploadIntegral(returnUser.integral);
                                EventBus.getDefault().post(new CommEventBus<>("INTEGRAL_BUS", String.valueOf(returnUser.integral)));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<User>> response) {
                        super.onError(response);
                        // Failure shows only the HTTP status code as a toast.
                        ToastUtil.showMessage(response.code());
                    }
                });
    }

    @Override
    public void reqDialogInfo() {

        // The dialog data reaches the view only when both the body and its data payload are
        // non-null.
        OkGo.<BaseResponse<DialogEntity>>get(Urls.getDialog())
                .execute(new JsonCallback<BaseResponse<DialogEntity>>() {


                    @Override
                    public void onSuccess(Response<BaseResponse<DialogEntity>> response) {
                        if (view == null) return;
                        if (response.body() != null) {
                            DialogEntity data = response.body().data;
                            if (data != null) {
                                view.handleDialogInfor(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<DialogEntity>> response) {
                        super.onError(response);
                        ToastUtil.showError(response);
                    }
                });

    }

    @Override
    public void reqAppVersionInfor() {

        // Same unwrap pattern as the dialog request; a reply without version data is ignored.
        OkGo.<BaseResponse<VisionEntity>>get(Urls.getAppVisionInfor())
                .execute(new JsonCallback<BaseResponse<VisionEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<VisionEntity>> response) {
                        if (view == null) return;
                        if (response.body() != null) {
                            VisionEntity data = response.body().data;
                            if (data != null) {
                                view.handleAppVersionInfor(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<VisionEntity>> response) {
                        super.onError(response);
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqRecommendBanner() {

        // The banner comes from a fixed absolute address rather than a Urls helper.
        OkGo.<BaseResponse<List<RecommentNewEntity>>>get("https://shop.example/web/banner/homePage")
                .execute(new JsonCallback<BaseResponse<List<RecommentNewEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<RecommentNewEntity>>> response) {
                        if (view == null) return;
                        if (response.body() != null) {
                            List<RecommentNewEntity> data = response.body().data;
                            // The log runs before the null check, so a missing list is logged as
                            // "null".
                            YLog.d("HOMELOG","reqRecommendBanner::"+data);
                            if (data != null) {
                                view.handleRecommendBanner(data);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<List<RecommentNewEntity>>> response) {
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqRecommendContent(final int pageNum) {
        // Requests the given page; the second argument to the Urls builder is an empty string.
        OkGo.<BaseResponse<BaseEntity<ContentEntity>>>get(Urls.getRecommendContent(pageNum, ""))
                .execute(new JsonCallback<BaseResponse<BaseEntity<ContentEntity>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        if (view == null) return;
                        if (response.body() != null) {
                            BaseEntity<ContentEntity> data = response.body().data;
                            if (data != null) {
                                view.handleRecommendContent(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<ContentEntity>>> response) {
                        super.onError(response);
                        // The view is checked here because it may already be cleared. It receives
                        // the status code through showError in addition to the toast.
                        if (view != null) {
                            view.showError(response.code());
                        }
                        ToastUtil.showError(response);
                    }
                });
    }


    @Override
    public void reqDelDynamic(int dynamicId, final int position) {
        // The request body for the delete is built by AuthPackage.createAddPrise from the dynamic
        // id.
        String jsonString = AuthPackage.createAddPrise(dynamicId);
        OkGo.<BaseResponse<String>>post(Urls.getDelDynamic())
                .upJson(jsonString)
                .execute(new JsonCallback<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if (view == null) return;
                        // Any reply that reaches onSuccess counts as a deletion: the view is told
                        // to remove the item at position without the body being inspected.
                        view.handleDelDynamic(position);
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        ToastUtil.showError(response);
                    }
                });
    }

    @Override
    public void reqAdvert() {
        // This request has no onError override, so failures get only JsonCallback's default
        // handling.
        OkGo.<BaseResponse<AdvertEntity>>get(Urls.getAdvert())
                .execute(new JsonCallback<BaseResponse<AdvertEntity>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<AdvertEntity>> response) {
                        if (view == null) return;
                        if (response.body() != null) {
                            AdvertEntity data = response.body().data;
                            if (data == null) return;
                            // Videos come before images. The combined list is both the keep-list
                            // for pruning and the download list.
                            List<String> downLoadPath = new ArrayList<>();
                            if (data.videoList != null && data.videoList.size() != 0) {
                                downLoadPath.addAll(data.videoList);
                            }
                            if (data.imgList != null && data.imgList.size() != 0) {
                                downLoadPath.addAll(data.imgList);
                            }
                            // Pruning runs before the Wi-Fi check, so stale files are removed even
                            // when nothing will be downloaded.
                            getDownLoadAdvertChildFile(downLoadPath);

                            if (downLoadPath.size() != 0) {
                                // Downloads start only on Wi-Fi and only when at least one URL was
                                // listed.
                                if (UIUtils.WifiConnected()) {
                                    DownLoadTask downLoadTask = new DownLoadTask(downLoadPath);
                                    downLoadTask.execute();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 删除downLoadAdvert下过时的文件
     */
    private void getDownLoadAdvertChildFile(List<String> validUrl) {

        // listFiles returns null when this directory does not exist, and then nothing is deleted.
        String downLoadPath = YFileHelper.getUserDir() + "downLoadAdvert";
        if (!TextUtils.isEmpty(downLoadPath)) {
            File file = new File(downLoadPath);
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    String fileName = f.getName();
                    // Each cached file name is turned back into a URL by putting the fixed
                    // image-host prefix in front of it. So a file x.jpg is kept only while that
                    // prefix plus x.jpg is in validUrl.
                    String fileNameUrl = "http://img.shop.example/" + fileName;
                    if (!validUrl.contains(fileNameUrl)) {
                        // For a stale name, the .mp4 and .png siblings named after it are deleted
                        // along with the file itself.
                        String pathMp4 = YFileHelper.getPathBydownLoadAdvert(fileName + ".mp4");
                        String pathImg = YFileHelper.getPathBydownLoadAdvert(fileName + ".png");
                        File mp4File = new File(pathMp4);
                        File imgFile = new File(pathImg);
                        if (mp4File.exists()) mp4File.delete();
                        if (imgFile.exists()) imgFile.delete();
                        f.delete();

                    }
                }
            }
        }
    }

    /**
     * True only for a non-empty name with no directory part that is not "." or "..". For example,
     * "x.png" passes, while "ads/x.png" fails because getName gives "x.png".
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && name.equals(new File(name).getName())
                && !".".equals(name)
                && !"..".equals(name);
    }

    /**
     * 下载广告文件，已完成的跳过，未完成的重新开始
     */
    private class DownLoadTask extends AsyncTask<List<String>, String, List<String>> {

        /**
         * This is the same list object that reqAdvert built; doInBackground trims it in place and
         * returns it.
         */
        private List<String> stringUrl;

        public DownLoadTask(List<String> stringUrl) {
            this.stringUrl = stringUrl;
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {

            // Rebuilds task objects for every download record kept in OkDownload's database.
            List<DownloadTask> restore = OkDownload.restore(DownloadManager.getInstance().getAll());
            Set<String> storedUrls = new HashSet<>();
            // With no restored records, nothing is filtered and every URL goes on to
            // onPostExecute.
            if (restore.size() != 0) {
                for (int i = 0; i < stringUrl.size(); i++) {
                    // Local file path for the URL, built from the part left after the image-host
                    // prefix is removed.
                    String pathBydownLoadAdvert = YFileHelper.getPathBydownLoadAdvert(stringUrl.get(i).replace("http://img.shop.example/", ""));
                    File file = new File(pathBydownLoadAdvert);
                    for (int j = 0; j < restore.size(); j++) {
                        Progress progress = restore.get(j).progress;
                        // The URL of each record scanned is collected, whether or not it matches,
                        // so that it can be filtered out below.
                        storedUrls.add(progress.url);
                        if (progress.url.equals(stringUrl.get(i))) {
                            // A finished record whose file still exists stops the scan for this
                            // URL. Any other matching record, unfinished or finished with its file
                            // deleted, is restarted.
                            if (progress.status == Progress.FINISH && file.exists()) {
                                break;
                            } else {
                                restore.get(j).restart();
                            }
                        }
                    }
                }
            }
            // URLs with a stored record are removed whether they were restarted or already
            // complete, so only new URLs get fresh tasks. For example, with URLs A and B and a
            // stored record for A, only B is returned.
            if (storedUrls.size() != 0) {
                stringUrl.removeAll(storedUrls);
            }
            return stringUrl;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            super.onPostExecute(list);
            if (list.size() != 0) {
                for (String url : list) {
                    String fileName = url.replace("http://img.shop.example/", "");
                    // A URL from another host keeps its slashes after the replace, so this check
                    // rejects it. A URL equal to the bare prefix leaves an empty name and is
                    // rejected too.
                    if (!isPlainFileName(fileName)) {
                        YLog.d("HOMELOG", "skip advert download:" + url);
                        continue;
                    }
                    GetRequest<File> request = OkGo.get(url);
                    // The URL serves as the task tag. save() writes the task into OkDownload's
                    // database, which DownloadManager.getAll() reads on the next run.
                    DownloadTask downloadTask = OkDownload.request(url, request)
                            .save()
                            .fileName(fileName)
                            .register(new LogDownloadListener());
                    downloadTask.start();
                }
            }

        }
    }
}
