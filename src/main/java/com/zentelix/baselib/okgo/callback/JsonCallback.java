/*
 * Turns the HTTP body into T using the shared Gson.
 */
package com.zentelix.baselib.okgo.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.okgo.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the body into the type argument the subclass gives, e.g. BaseResponse&lt;User&gt;; String
 * gets the body text. An envelope whose code is not 0 becomes an error whose message is the
 * server's, which ToastUtil.showError shows.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) throws Throwable {
        // T is read from the generic superclass, so the subclass must name a concrete type, e.g.
        // new DialogCallback<BaseResponse<User>>(activity){}. A raw subclass makes this cast fail.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A body can be read only once, so it is read fully into a string before the response is
        // closed.
        String json = response.body().string();
        response.close();
        if (type == String.class) {
            return (T) json;
        }
        T result = Convert.fromJson(json, type);
        // E.g. {"code":1,"message":"..."} throws with that message, while a body without a code
        // parses as 0 and passes.
        if (result instanceof BaseResponse && ((BaseResponse) result).code != 0) {
            throw new IllegalStateException(((BaseResponse) result).message);
        }
        return result;
    }
}
