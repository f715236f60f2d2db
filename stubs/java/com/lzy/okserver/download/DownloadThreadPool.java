/*
 * Stand-in for OkServer 2.x's download thread pool (not served by any registry here).
 */
package com.lzy.okserver.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {

    private final ThreadPoolExecutor mExecutor =
            new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public void setCorePoolSize(int corePoolSize) {
        if (corePoolSize > mExecutor.getMaximumPoolSize()) {
            mExecutor.setMaximumPoolSize(corePoolSize);
            mExecutor.setCorePoolSize(corePoolSize);
        } else {
            mExecutor.setCorePoolSize(corePoolSize);
            mExecutor.setMaximumPoolSize(corePoolSize);
        }
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
