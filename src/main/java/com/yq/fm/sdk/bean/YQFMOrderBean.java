/*
 * Holds one order's data as plain fields: a status code and message, the order number, the
 * account, a notification address, a payment way and an extra string. The accessors read and write
 * the fields with no checks, so null strings and any int are stored as given. The class is
 * Serializable, and toString prints every field for logging.
 */
package com.yq.fm.sdk.bean;

import java.io.Serializable;

public class YQFMOrderBean implements Serializable {
    /** 状态码 **/
    private int code;
    /** 消息 **/
    private String msg;
    /** 订单号 **/
    private String cpOrderNo;
    /** 账号 **/
    private String account;
    /** 通知地址 **/
    private String notifyUrl;
    /** 支付方式 **/
    private int payWay;
    /** 额外参数 **/
    private String extension;

    public String getAccount() {
        return account;
    }

    public int getCode() {
        return code;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getExtension() {
        return extension;
    }

    public String getMsg() {
        return msg;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints printed bare, so an unset string shows as
        // msg='null' while an unset int shows as code=0.
        return "YQFMOrderBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", cpOrderNo='" + cpOrderNo + '\'' +
                ", account='" + account + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", payWay=" + payWay +
                ", extension='" + extension + '\'' +
                '}';
    }
}
