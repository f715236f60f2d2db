/*
 * Holds one process-wide single-thread executor and one five-thread fixed pool, both created when
 * the class loads, and gives out new single-thread executors on request. Work sent to the single
 * executor runs one task at a time in submission order, while the fixed pool runs up to five tasks
 * at once.
 */
package com.zentelix.baselib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadPoolManager {

    private ExecutorService fixedService;
    private ExecutorService sigleService;
    private static ThreadPoolManager ins = new ThreadPoolManager();

    private ThreadPoolManager() {
        sigleService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ThreadPoolManager_sigleService_" + r.hashCode());
            }
        });

        fixedService = Executors.newFixedThreadPool(5, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ThreadPoolManager_fixedService_" + r.hashCode());
            }
        });
    }

    public static synchronized ThreadPoolManager getIns() {
        return ins;
    }

    public void executeInSiglePool(Runnable runnable) {
        sigleService.execute(runnable);
    }

    public void executeInFixedPool(Runnable runnable) {
        fixedService.execute(runnable);
    }


    /**
     * Stops only the shared single executor. Because the instance is never rebuilt, later
     * executeInSiglePool calls are rejected for the rest of the process.
     */
    public void shutDownPool() {
        if (sigleService != null) {
            sigleService.shutdownNow();
        }
    }

    /**
     * The caller owns the returned executor and has to shut it down, for example with
     * shutdownNow(pool); until then its worker thread stays alive.
     */
    public ExecutorService executeInNewSiglePool(Runnable runnable) {
        ExecutorService pool = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ThreadPoolManager_executeInNewSiglePool" + r.hashCode());
            }
        });
        pool.execute(runnable);
        return pool;
    }

    /**
     * A null pool or one that is already shut down is ignored.
     */
    public void shutdownNow(ExecutorService pool) {
        if (pool != null && !pool.isShutdown()) {
            pool.shutdownNow();
        }
    }

}
