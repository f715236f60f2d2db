/*
 * Downloads the app's install package in the background each time the service starts, then opens
 * the system installer on the file. onStartCommand registers a listener on a new OkDownload task
 * and starts it. The listener stops the service when the download fails, finishes or is removed,
 * so the service lives only as long as one download. installApk builds the view intent for the
 * saved file.
 */
package com.zentelix.baselib.qiaole.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YLog;

import java.io.File;

/**
 * 静默升级：下载新版本安装包，下载完成后打开系统安装界面
 */
public class DownloadManageService extends Service {

    private static final String TAG = "DownloadManageService";
    private static final String APK_NAME = "qiaoleyizu.apk";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The link is read on every start, and the file always goes to the user directory under
        // APK_NAME, so every download writes the same path.
        String url = Urls.getAppDownloadLink();
        // 每次启动用新的任务，旧的安装包被覆盖
        OkDownload.request(TAG + System.currentTimeMillis(), OkGo.<File>get(url))
                .folder(YFileHelper.getUserDir())
                .fileName(APK_NAME)
                .register(new DownloadListener(TAG) {
                    @Override
                    public void onStart(Progress progress) {
                        YLog.d(TAG, "download start " + progress.url);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onError(Progress progress) {
                        YLog.e(TAG, "download error " + progress.exception);
                        // The user sees a failure toast; there is no retry until the next start.
                        ToastUtil.showMessage("新版本下载失败");
                        stopSelf();
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        // The saved file goes to the installer first, then the service stops.
                        installApk(file);
                        stopSelf();
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        stopSelf();
                    }
                })
                .restart();
        // If the process is killed, the system does not restart the service, so an interrupted
        // download waits for the next explicit start.
        return START_NOT_STICKY;
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because a Service, not an Activity, starts the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // If no app handles the package, the error is only logged.
            YLog.e(e);
        }
    }
}
