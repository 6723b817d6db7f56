/*
 * Carries an account's uid, user name, mobile and session id through plain getters and setters.
 * toString prints all four fields, with the strings quoted.
 */
package com.yq.sdk.user.bean;

/**这个类用于开放给开发SDK的厂商返回账户信息*/
public class YQLoginBean {

    /**
     * Defaults to 0 when never set, whereas YQUser starts its uid at -1.
     */
    private int uid;
    private String userName;
    private String mobile;
    private String sessionId;

    public String getMobile() {
        return mobile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "YQLoginBean{" +
                "uid=" + uid +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
