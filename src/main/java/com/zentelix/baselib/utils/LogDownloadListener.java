/*
 * Download listener that writes every OkDownload callback to YLog, errors at error level and the
 * rest at debug level, and does nothing else.
 */
package com.zentelix.baselib.utils;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Download listener that only logs what happens to a download.
 */
public class LogDownloadListener extends DownloadListener {

    /**
     * Every instance passes this same tag to DownloadListener.
     */
    private static final String TAG = "LogDownloadListener";

    public LogDownloadListener() {
        super(TAG);
    }

    @Override
    public void onStart(Progress progress) {
        YLog.d(TAG, "onStart: " + progress);
    }

    @Override
    public void onProgress(Progress progress) {
        YLog.d(TAG, "onProgress: " + progress);
    }

    @Override
    public void onError(Progress progress) {
        YLog.e(TAG, "onError: " + progress);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        // Only the file path is logged, or null when no file came.
        YLog.d(TAG, "onFinish: " + (file == null ? null : file.getPath()));
    }

    @Override
    public void onRemove(Progress progress) {
        YLog.d(TAG, "onRemove: " + progress);
    }
}
