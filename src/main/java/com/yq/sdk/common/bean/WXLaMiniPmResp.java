/*
 * Plain holder for the five values read from a WeChat mini-program result intent: error code,
 * error string, transaction, open id and extra message. YQWxActivity fills it from bundle extras,
 * then copies each field back into extras on the launcher intent.
 */
package com.yq.sdk.common.bean;

public class WXLaMiniPmResp{

    public WXLaMiniPmResp() {
    }

    public WXLaMiniPmResp(int errCode, String errStr, String transaction, String openId, String extMsg) {
        this.errCode = errCode;
        this.errStr = errStr;
        this.transaction = transaction;
        this.openId = openId;
        this.extMsg = extMsg;
    }

    private int errCode;
    private String errStr;
    private String transaction;
    private String openId;
    private String extMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public String getExtMsg() {
        return extMsg;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTransaction() {
        return transaction;
    }

    /**
     * Final and constant, independent of every field, and it matches YQWxActivity's
     * COMMAND_LAUNCH_WX_MINIPROGRAM value.
     */
    public final int getType() {
        return 19;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public void setExtMsg(String extMsg) {
        this.extMsg = extMsg;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    @Override
    public String toString() {
        // Labels its output "Resp" rather than the class name.
        return "Resp{" +
                "errCode=" + errCode +
                ", errStr='" + errStr + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                ", extMsg='" + extMsg + '\'' +
                '}';
    }
}
