package com.yq.sdk.common.interfaces;

/**
 * 初始化结果监听
 */
public interface YQInitListener {

    /**
     * @param code 1 成功，0 失败
     * @param msg  结果说明
     */
    void initListener(int code, String msg);

    /**
     * 注销通知
     */
    void outlog();
}
