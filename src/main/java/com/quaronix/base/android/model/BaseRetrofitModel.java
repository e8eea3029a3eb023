package com.quaronix.base.android.model;

import java.io.Serializable;

/**
 * The envelope of every backend reply: {"code":0,"message":"","data":...}. Code 0 is success;
 * the callbacks (network.BaseCallback) sort the other codes.
 */
public class BaseRetrofitModel<T> implements Serializable {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "code:" + code + " message:" + message + " data:" + data;
    }
}
