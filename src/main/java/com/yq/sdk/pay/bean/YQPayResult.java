/*
 * Holds what the SDK reports about a finished purchase: product type, name and id, quantity,
 * amount and payment channel. It is serializable and can be filled either through the full
 * constructor or field by field with the setters. The pay service fills it in stages, so a channel
 * written early can survive a later refill of the other fields.
 */
package com.yq.sdk.pay.bean;

import java.io.Serializable;

/**
 * <p>
 * 描述：支付结果对象
 * 功能：
 * </p>
 */
public class YQPayResult implements Serializable {
    private String productType;                 //购买的商品类型（币名）
    private String productName;                 //购买的商品名（月卡、年卡。。。）
    private String productId;                   //商品id
    private int buyNum;                         //购买数量
    private int amount;                          //购买金额
    /**
     * Holds "wechat" or "zfb" when PayContainerHelper maps the page's payWay code; any other code
     * leaves it as it was.
     */
    private String payChannel;                  //支付渠道

    public YQPayResult() {
    }

    /**
     * The argument order differs from the field order: payChannel comes before amount, which is
     * last, so two adjacent int or String arguments are easy to swap by mistake.
     */
    public YQPayResult(String productType, String productName, String productId, int buyNum, String payChannel,int amount) {
        this.productType = productType;
        this.productName = productName;
        this.productId = productId;
        this.buyNum = buyNum;
        this.payChannel = payChannel;
        this.amount=amount;
    }

    public int getAmount() {
        return amount;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public String toString() {
        // Used for logging. buyNum is printed inside single quotes like the string fields, while
        // amount is printed bare, e.g. buyNum='1', amount=6.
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
