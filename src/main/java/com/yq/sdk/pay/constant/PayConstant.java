/*
 * Collects string keys shared by the pay module: the registered activity class names, layout and
 * view resource names, the log prefix, the intent extra key and the relative path of the
 * order-query endpoint.
 */
package com.yq.sdk.pay.constant;

import com.yq.sdk.pay.activity.PayContainerActivity;

public class PayConstant {

    public static final String[] ACTIVITIES = {PayContainerActivity.class.getName()};
    //资源文件
    public static final String LAYOUT_WAP_P = "yq_wap_p";
    public static final String ID_WEB_VIEW = "web_view";

    /**
     * GLOBALTAG is declared below, but both are compile-time constants, so this evaluates to "yq
     * pay ==>".
     */
    public static final String LOG_TAG = PayConstant.GLOBALTAG + " pay ==>";    //日志前缀
    /**
     * QueryOrderService reads a serialized YQPayParam under this key, not a bare order number.
     */
    public static final String INTENT_KEY_PAYPARAM = "intent_key_cporderno";                //跳转参数Key

    public static final String GLOBALTAG = "yq";
    public static final String URL_QUERY_ORDER_INFO = "Pay/checkCpOrderNo";            //查询订单信息
}
