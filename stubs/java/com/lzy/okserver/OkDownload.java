/*
 * Stand-in for OkServer 2.x com.lzy.okserver.OkDownload (com.lzy.net:okserver 2.0.5, not served by
 * any registry here): keeps the download tasks by tag and the folder they save to.
 */
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.download.DownloadThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> mTasks = new HashMap<>();
    private final DownloadThreadPool mThreadPool = new DownloadThreadPool();
    private String mFolder = new File(Environment.getExternalStorageDirectory(), "download").getPath();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task of this tag, made from request when there is none yet. */
    public static synchronized DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = INSTANCE.mTasks.get(tag);
        if (task == null) {
            Progress progress = new Progress();
            progress.tag = tag;
            progress.url = request.getUrl();
            progress.folder = INSTANCE.mFolder;
            progress.request = request;
            task = new DownloadTask(progress);
            INSTANCE.mTasks.put(tag, task);
        }
        return task;
    }

    /** Tasks for saved downloads (see DownloadTask.save), reusing the tasks this process has. */
    public static synchronized List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = INSTANCE.mTasks.get(progress.tag);
            if (task == null) {
                if (progress.request == null) {
                    progress.request = OkGo.<File>get(progress.url);
                }
                task = new DownloadTask(progress);
                INSTANCE.mTasks.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public OkDownload setFolder(String folder) {
        mFolder = folder;
        return this;
    }

    public String getFolder() {
        return mFolder;
    }

    public DownloadThreadPool getThreadPool() {
        return mThreadPool;
    }
}
