/*
 * Generic envelope parsed by Gson, with data typed by T.
 */
package com.zentelix.baselib.okgo.model;

import java.io.Serializable;

/**
 * The server's envelope around every answer: code 0 is success, any other code comes with a
 * readable message. JsonCallback turns a non-zero code into an error carrying that message.
 */
public class BaseResponse<T> implements Serializable {

    /**
     * An int, so an answer without a code stays 0 and counts as a success.
     */
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
