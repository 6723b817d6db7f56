/*
 * Holder for one number account with only a name and a password, passed through ASLCenter's
 * number-account save and last-login methods.
 */
package com.gz.account.share.bean;

/**
 * 数字账号信息；字段名即文件中的JSON键（Gson读取）
 */
public class UserNumberBean {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
