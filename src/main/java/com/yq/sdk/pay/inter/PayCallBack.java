package com.yq.sdk.pay.inter;

import com.yq.sdk.pay.bean.YQPayResult;

/**
 * 充值结果回调接口
 */

public interface PayCallBack {

    /**
     * 支付成功
     */
    void onPaySuccess(YQPayResult payResult);

    /**
     * 支付失败
     *
     * @param error
     */
    void onPayFail(String error);
}
