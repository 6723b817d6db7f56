/*
 * Mutable order description filled through setters before a payment. isRight checks that the order
 * has the fields it needs, and toString is its log form.
 */
package com.yq.fm.sdk.bean;

import android.text.TextUtils;

import com.yq.sdk.common.utils.LogUtils;

/**
 * What the game pays for; price is in cents per item.
 */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Cents per item, e.g. 600 for an item at 6.00; the default 0 is rejected by isRight.
     */
    private int price;
    /**
     * The number of items; its default 0 is also rejected by isRight until it is set.
     */
    private int buyNum;
    /**
     * Not checked by isRight; 0 by default.
     */
    private int ratio;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String union;
    /**
     * isRight treats extension, orderID, payWay and payNotifyUrl as optional. payNotifyUrl has a
     * setter but no getter and is left out of toString.
     */
    private String extension;
    private String orderID;
    private int payWay;
    private String payNotifyUrl;

    public int getBuyNum() {
        return buyNum;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUnion() {
        return union;
    }

    public String getVip() {
        return vip;
    }

    /**
     * False, with each fault logged, when a field the order needs is missing.
     */
    public boolean isRight() {
        boolean right = true;
        // Kept as name and value pairs so that each log line names the field that failed.
        String[][] required = {{"productId", productId}, {"productName", productName},
                {"roleId", roleId}, {"roleName", roleName}, {"serverId", serverId}};
        for (String[] field : required) {
            // TextUtils.isEmpty is true for null and "", but a string of spaces passes.
            if (TextUtils.isEmpty(field[1])) {
                LogUtils.e("PayParams", field[0] + " is empty");
                // There is no early return, so every check runs and one call logs every fault,
                // e.g. a null productId and a price of 0 give two log lines and false.
                right = false;
            }
        }
        // Both must be positive, so negative values and the default 0 fail. roleLevel, serverName,
        // productDesc, vip and union are never checked.
        if (price <= 0 || buyNum <= 0) {
            LogUtils.e("PayParams", "price and buyNum must be above 0: " + price + ", " + buyNum);
            right = false;
        }
        return right;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Prints every field but payNotifyUrl, with strings in quotes, so null prints as 'null'
        // and an empty string as ''.
        return "PayParams{productId='" + productId + "', productName='" + productName + "', productDesc='"
                + productDesc + "', price=" + price + ", buyNum=" + buyNum + ", ratio=" + ratio + ", roleId='"
                + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel + "', serverId='" + serverId
                + "', serverName='" + serverName + "', vip='" + vip + "', union='" + union + "', extension='"
                + extension + "', orderID='" + orderID + "', payWay=" + payWay + '}';
    }
}
