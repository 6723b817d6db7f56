/*
 * Generic server reply whose fields have no setters or constructor; code and data are read back,
 * and msg appears only in toString.
 */
package com.yq.fm.sdk.bean;

/**
 * The YQFM server's reply: code (0 = success) and data.
 */
public class YQFMResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "YQFMResponse{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
