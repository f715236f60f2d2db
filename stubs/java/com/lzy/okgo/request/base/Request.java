/*
 * Stand-in for OkGo 3.x com.lzy.okgo.request.base.Request (not served by any registry here): one
 * HTTP request sent over OkHttp 3, its callbacks delivered on the main looper.
 */
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected final String url;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    protected abstract String method();

    /** Null for a request without a body. */
    protected RequestBody body() {
        return null;
    }

    public okhttp3.Request toOkHttpRequest() {
        return new okhttp3.Request.Builder().url(url).method(method(), body()).build();
    }

    /**
     * onStart, then onSuccess or onError, then onFinish, all on the main thread. HTTP 404 and
     * 5xx are errors before any conversion; no HTTP answer at all gives code -1.
     */
    public void execute(final Callback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = toOkHttpRequest();
                } catch (RuntimeException e) {
                    deliver(callback, Response.<T>error(e, null));
                    return;
                }
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // This fails at once without retrying, where the library resends a call
                        // that timed out, up to its retry count.
                        deliver(callback, Response.<T>error(e, null));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response raw) {
                        int code = raw.code();
                        if (code == 404 || code >= 500) {
                            raw.close();
                            deliver(callback, Response.<T>error(
                                    new HttpException("server error: HTTP " + code), raw));
                            return;
                        }
                        try {
                            deliver(callback, Response.success(callback.convertResponse(raw), raw));
                        } catch (Throwable t) {
                            deliver(callback, Response.<T>error(t, raw));
                        } finally {
                            raw.close();
                        }
                    }
                });
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }
}
