/*
 * Carries the status of one order query, and toString prints that status for logs.
 */
package com.yq.sdk.pay.bean;

import java.io.Serializable;

/**
 * 订单查询结果：status 1 已支付，2 上报结果已记录，3 不做处理，其它为未支付
 */
public class QueryOrderResultBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "QueryOrderResultBean{status=" + status + '}';
    }
}
