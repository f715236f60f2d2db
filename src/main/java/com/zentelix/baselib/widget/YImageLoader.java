/*
 * Keeps one lazily created instance that stores the application context from YueyunClient and uses
 * it to clear Glide's in-memory image cache, either directly on the main thread or by posting the
 * clear to the main handler from any other thread.
 */
package com.zentelix.baselib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.utils.HandlerUtil;

public class YImageLoader {

    @SuppressLint("StaticFieldLeak")
    private static volatile YImageLoader instance;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private YImageLoader() {
        appContext = YueyunClient.getAppContext();
    }

    public static YImageLoader getInstance() {
        if (instance == null) {
            synchronized (YImageLoader.class) {
                // The second null check inside the lock stops two racing threads from each
                // building an instance, and the volatile field lets other threads see the
                // published reference.
                if (instance == null) {

                    instance = new YImageLoader();
                }
            }
        }
        return instance;
    }

    public void clearMemCache() {
        // Glide only allows clearing the memory cache on the main thread
        if(Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        }else{
           HandlerUtil.getMainHandler().post(new Runnable() {
               @Override
               public void run() {
                   Glide.get(appContext).clearMemory();
               }
           });
        }

    }

}
