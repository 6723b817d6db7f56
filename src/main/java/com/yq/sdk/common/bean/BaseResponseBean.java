/*
 * Serializable generic holder that pairs an int code and an ip string with a payload of type T. It
 * is filled either by the three-argument constructor or by the no-arg constructor plus setters.
 */
package com.yq.sdk.common.bean;

import java.io.Serializable;

public class BaseResponseBean<T> implements Serializable {
    private int code;
    /**
     * T is unbounded, so serializing the bean succeeds only if the payload itself is serializable.
     */
    private T data;
    private String ip;


    /**
     * 空的model
     */
    public BaseResponseBean() {
    }

    public BaseResponseBean(int code, T data, String ip) {
        this.code = code;
        this.data = data;
        this.ip = ip;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getIp() {
        return ip;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "BaseResponseBean{" +
                "code=" + code +
                ", data=" + data +
                ", ip='" + ip + '\'' +
                '}';
    }
}
