/*
 * Stand-in for OkGo 3.x com.lzy.okgo.request.PostRequest (not served by any registry here). Without
 * upJson the POST goes out with an empty body.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private RequestBody mBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        mBody = RequestBody.create(JSON, json);
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body() {
        return mBody != null ? mBody : RequestBody.create(null, new byte[0]);
    }
}
