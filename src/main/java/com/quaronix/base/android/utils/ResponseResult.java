/*
 * Holds the result of an API call: a status code plus either a single data item or a list, an
 * optional message, an optional map of extras, and an optional tag the caller supplies to tell
 * results apart. Each constructor fills only its own fields and leaves the rest null, so readers
 * must check which of data and list was set.
 */
package com.quaronix.base.android.utils;

import java.util.List;
import java.util.Map;

/**
 * 接口返回结果封装类
 */

public class ResponseResult<T> {
    /**
     * 自定义一个变量区分请求结果，默认为空
     */
    private Object tag = null;
    /**
     * The code is fixed at construction, and extras is the only field that has a setter.
     */
    private final int code;
    private T data;
    private List<T> list;
    private String message;
    private Map<String, Object> extras;

    public ResponseResult(int code) {
        this.code = code;
    }

    public ResponseResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public ResponseResult(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public ResponseResult(int code, T data, Map<String, Object> extras) {
        this.code = code;
        this.data = data;
        this.extras = extras;
    }

    public ResponseResult(Object tag, int code, T data, String message) {
        this.tag = tag;
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * The list constructors leave data null, and the data constructors leave list null.
     */
    public ResponseResult(int code, List<T> list) {
        this.code = code;
        this.list = list;
    }

    public ResponseResult(int code, List<T> list, Map<String, Object> extras) {
        this.code = code;
        this.list = list;
        this.extras = extras;
    }

    public ResponseResult(int code, List<T> list, String message) {
        this.code = code;
        this.list = list;
        this.message = message;
    }

    public ResponseResult(Object tag, int code, List<T> list, String message) {
        this.tag = tag;
        this.code = code;
        this.list = list;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public List<T> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Object getTag() {
        return tag;
    }
}
