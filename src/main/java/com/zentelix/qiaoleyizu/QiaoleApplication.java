package com.zentelix.qiaoleyizu;

import android.app.Application;

/**
 * The app's Application (named in the manifest): starts the client SDK and the libraries before any screen.
 */
public class QiaoleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
