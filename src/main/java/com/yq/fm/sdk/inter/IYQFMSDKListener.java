package com.yq.fm.sdk.inter;

import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.bean.PayResult;
import com.yq.fm.sdk.bean.UToken;

/**
 * IYQFMSDKListener
 *
 */
public interface IYQFMSDKListener {

    /**
     * 用于接收其他通知信息
     *
     * @param code 业务码
     * @param extra 扩展数据
     */
    void onResult(int code, String extra);

    /**
     * 初始化回调
     *
     * @param result
     */
    void onInitResult(InitResult result);

    /**
     * 登陆回调
     *
     * @param uToken
     */
    void onAuthResult(UToken uToken);

    /**
     * 支付、礼品码、实名制等回调
     *
     * @param result
     */
    void onPayResult(PayResult result);

    /**
     * 用户登出回调
     */
    void onLogout();


    /**
     * 用户退出游戏
     */
    void onExitResult();


}
