/*
 * Stand-in for OkServer 2.x com.lzy.okserver.download.DownloadTask (not served by any registry
 * here): downloads one URL over OkGo's OkHttpClient into OkDownload's folder, reporting progress to
 * its listeners on the main thread.
 */
package com.lzy.okserver.download;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class DownloadTask implements Runnable {

    public final Progress progress;
    private final List<DownloadListener> mListeners = new ArrayList<>();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /** Keeps the task in DownloadManager, so OkDownload.restore finds it again. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
        return this;
    }

    /** Starts the download unless it is waiting, running or finished. */
    public void start() {
        // Needs no earlier save(), unlike OkServer's task, which throws IllegalStateException when
        // a task that was never saved is started.
        synchronized (progress) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING
                    || progress.status == Progress.FINISH) {
                // A finished task returns here without calling any listener; OkServer's task
                // instead calls onFinish again when its file is still complete.
                return;
            }
            progress.status = Progress.WAITING;
        }
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Deletes what was downloaded and downloads again. */
    public void restart() {
        synchronized (progress) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            if (progress.filePath != null) {
                new File(progress.filePath).delete();
            }
            progress.status = Progress.NONE;
            progress.fraction = 0;
            progress.currentSize = 0;
        }
        start();
    }

    @Override
    public void run() {
        progress.status = Progress.LOADING;
        progress.exception = null;
        post(Progress.WAITING, null);
        // Always requests from the first byte and overwrites the file, where OkServer sends a
        // Range header to resume from currentSize.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(progress.request.toOkHttpRequest()).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException("download failed, http response code " + response.code());
            }
            if (TextUtils.isEmpty(progress.fileName)) {
                // The name comes only from the last URL path segment here; OkServer first tries
                // the Content-Disposition header.
                progress.fileName = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
            }
            String folder = progress.folder != null ? progress.folder : OkDownload.getInstance().getFolder();
            File file = new File(folder, progress.fileName);
            file.getParentFile().mkdirs();
            progress.filePath = file.getPath();
            progress.totalSize = response.body().contentLength();
            progress.currentSize = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    post(Progress.LOADING, null);
                }
            }
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            post(Progress.FINISH, file);
        } catch (Exception e) {
            progress.exception = e;
            progress.status = Progress.ERROR;
            post(Progress.ERROR, null);
        }
    }

    /** WAITING stands for onStart. */
    private void post(final int status, final File file) {
        final List<DownloadListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    if (status == Progress.WAITING) {
                        listener.onStart(progress);
                    } else if (status == Progress.FINISH) {
                        listener.onFinish(file, progress);
                    } else if (status == Progress.ERROR) {
                        listener.onError(progress);
                    } else {
                        listener.onProgress(progress);
                    }
                }
            }
        });
    }
}
