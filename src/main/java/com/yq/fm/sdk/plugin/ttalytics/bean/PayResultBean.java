/*
 * Serializable holder for a payment result, filled by Gson from the JSON string that
 * TTAlyticsSDK.paySuccess receives. Its field names must match the JSON keys exactly. paySuccess
 * reads the name, id, count, channel and amount; productType is kept but not read there.
 */
package com.yq.fm.sdk.plugin.ttalytics.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    /**
     * 商品类型
     */
    private String productType;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 商品ID
     */
    private String productId;

    /**
     * Passed to onEventPurchase right after productId.
     */
    private int buyNum;
    /**
     * 支付渠道
     */
    private String payChannel;
    /**
     * 支付金额
     */
    private int amount;

    public PayResultBean() {
    }

    public PayResultBean(String productType, String productName, String productId, int buyNum, String payChannel, int amount) {
        this.productType = productType;
        this.productName = productName;
        this.productId = productId;
        this.buyNum = buyNum;
        this.payChannel = payChannel;
        this.amount = amount;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // The label reads YQPayResult, and buyNum is printed in quotes although it is an int.
        return "YQPayResult{" +
                "productType='" + productType + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", buyNum='" + buyNum + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", amount=" + amount +
                '}';
    }
}
