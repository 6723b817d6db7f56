/*
 * A one-method callback, so a request's caller can pass its handling inline.
 */
package com.yq.fm.sdk.utils;

/**
 * Receives a request's response body, or null when the request failed.
 */
public interface ReqResult {
    void requestResult(String result);
}
