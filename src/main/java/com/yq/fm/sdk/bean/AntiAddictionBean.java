/*
 * Read-only holder of code and msg, with no setters and no constructor arguments; toString prints
 * both for logging.
 */
package com.yq.fm.sdk.bean;

/**
 * The data of an anti-addiction report's reply: code 0 go on, 1 minor over the limit, 2 adult,
 * 3 guest; msg is the text to show.
 */
public class AntiAddictionBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AntiAddictionBean{code=" + code + ", msg='" + msg + "'}";
    }
}
