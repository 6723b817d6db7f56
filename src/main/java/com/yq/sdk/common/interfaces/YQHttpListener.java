/*
 * A two-outcome callback: the raw response on success, a message on failure.
 */
package com.yq.sdk.common.interfaces;

/**
 * 网络请求结果监听，在主线程回调
 */
public interface YQHttpListener {

    /**
     * @param response 服务器返回的原始内容
     */
    void succeed(String response);

    void fail(String message);
}
