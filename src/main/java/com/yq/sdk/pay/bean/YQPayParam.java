/*
 * Holds one game order and the account placing it as plain fields, so the whole object can go into
 * an Intent as a Serializable extra and be read back on the other side. The fields are only stored
 * and returned. No setter checks or converts its input, so nulls and a zero or negative amount
 * pass through unchanged.
 */
package com.yq.sdk.pay.bean;

import java.io.Serializable;

/**
 * 支付参数：游戏的订单与当前账号，经 Intent 传给支付页面和订单查询服务
 */
public class YQPayParam implements Serializable {
    /**
     * Like account and sessionId, setPayData copies this into the page's request map only when it
     * is not null.
     */
    private String uid;             //用户id
    private String account;         //账号
    private String sessionId;       //登录会话
    /**
     * Stored as an int in whatever unit the caller passes. setPayData sends it as its decimal
     * string, so 600 becomes "600".
     */
    private int amount;             //支付金额
    private String productId;       //商品id
    private String productName;     //商品名称
    private String productDesc;     //商品描述
    private String cpOrderNo;       //CP的订单编号
    private String roleId;          //角色id
    private String roleName;        //角色名
    private String serverId;        //区服id

    public String getAccount() {
        return account;
    }

    public int getAmount() {
        return amount;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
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

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Leaves out sessionId and productDesc, so a logged order shows the order and role but not
        // the login session. Null fields print as the word null.
        return "YQPayParam{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", amount=" + amount +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", cpOrderNo='" + cpOrderNo + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                '}';
    }
}
