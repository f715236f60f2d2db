/*
 * Creates one Handler on the main looper on first use and returns that same Handler to every
 * caller; synchronized, so two threads can't create two.
 */
package com.zentelix.baselib.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private static Handler sMainHandler;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
