/*
 * Prepares the order request for the payment page. setPayData lays the game's order over the
 * parameters the page sent, and toEnvelopedforPay then signs the merged map through the inherited
 * user envelope, which puts the order fields into what gets signed.
 */
package com.yq.sdk.pay.utils;

import android.content.Context;

import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.user.utils.UserEnvelopedDataUtil;

import java.util.Map;

/**
 * 支付页面的参数签名：与用户页面同一套信封（公共参数、nonceStr、keywordId、sessionId、time、sign），
 * toEnveloped 即 UserEnvelopedDataUtil.toEnveloped
 */
public class PayEnvelopedDataUtil extends UserEnvelopedDataUtil {

    /**
     * 把游戏订单的字段并入页面传来的参数，同名时以订单为准
     */
    public static Map<String, String> setPayData(YQPayParam param, Map<String, String> data) {
        String[][] fields = {
                {"cpOrderNo", param.getCpOrderNo()}, {"amount", String.valueOf(param.getAmount())},
                {"productId", param.getProductId()}, {"productName", param.getProductName()},
                {"productDesc", param.getProductDesc()}, {"roleId", param.getRoleId()},
                {"roleName", param.getRoleName()}, {"serverId", param.getServerId()},
                {"uid", param.getUid()}, {"account", param.getAccount()}, {"sessionId", param.getSessionId()}};
        for (String[] field : fields) {
            // A null order field leaves the page's value for that key in place. The amount is
            // never skipped, because String.valueOf of an int is never null.
            if (field[1] != null) {
                data.put(field[0], field[1]);
            }
        }
        // The map passed in is changed and then returned itself, not a copy.
        return data;
    }

    /**
     * 下单参数签名后的 json 字符串
     */
    public static String toEnvelopedforPay(Map<String, String> data, Context act) {
        return toEnveloped(data, act);
    }
}
