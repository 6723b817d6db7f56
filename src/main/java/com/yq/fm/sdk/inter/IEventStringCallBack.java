/*
 * Callback that receives an integer result code plus an extra string.
 */
package com.yq.fm.sdk.inter;

/**
 * IEventStringCallBack
 *
 */
public interface IEventStringCallBack {
    void onResult(int code,String extra);
}
