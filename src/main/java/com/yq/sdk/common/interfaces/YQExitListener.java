package com.yq.sdk.common.interfaces;

/**
 * 退出结果监听
 */
public interface YQExitListener {

    /**
     * @param code 1 确认退出，0 失败
     */
    void ExitListener(int code);
}
