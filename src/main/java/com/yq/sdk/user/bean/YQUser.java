/*
 * Mutable user record holding the login method, a tourist flag and account fields: uid, user name,
 * mobile, session id and a real-name value. The setters store values as given, with no checks, and
 * toString lists all seven fields.
 */
package com.yq.sdk.user.bean;

public class YQUser {

    /**
     * 后台返回所选的登录方式
     */
    private String method;
    /**
     * 是否为游客
     */
    private boolean isTourists;
    /**
     * Starts at -1 rather than 0, so a record that never had setUid called reads -1.
     */
    private int uid = -1;
    private String userName;
    private String mobile;
    private String sessionId;
    private String openRealName;
    public String getMethod() {
        return method;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * openRealName is a String, not a boolean, and is returned as stored.
     */
    public String getOpenRealName(){
        return openRealName;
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

    public boolean isIsTourists() {
        return isTourists;
    }

    public void setIsTourists(boolean isTourists) {
        this.isTourists = isTourists;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenRealName(String openRealName) {
        this.openRealName = openRealName;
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
        return "YQUser{" +
                "method='" + method + '\'' +
                ", isTourists=" + isTourists +
                ", uid=" + uid +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", openRealName='" + openRealName + '\'' +
                '}';
    }

}
