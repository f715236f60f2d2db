/*
 * Stand-in for OkGo 3.x com.lzy.okgo.callback.Callback (not served by any registry here).
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** On the main thread, before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();

    void downloadProgress(Progress progress);

    /** On a background thread: turns the HTTP response into T. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
