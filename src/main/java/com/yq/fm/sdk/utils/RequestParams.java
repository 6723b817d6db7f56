/*
 * Holds the parameter map and target address for one request; RequestTask reads both fields.
 */
package com.yq.fm.sdk.utils;

import java.util.Map;

/**
 * 发起网络请求的参数类
 *
 */
public class RequestParams {
    /** 请求的参数 **/
    public Map<String, String> params;
    /** 请求的地址 **/
    public String reqAddress;
    public RequestParams(Map<String, String> params, String reqAddress) {
        this.params = params;
        this.reqAddress = reqAddress;
    }
}
