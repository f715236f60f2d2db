/*
 * Stand-in for OkServer 2.x com.lzy.okserver.download.DownloadListener (not served by any registry
 * here). Called on the main thread.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    /**
     * Drops the tag, which OkServer keeps in field tag.
     */
    public DownloadListener(Object tag) {
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
