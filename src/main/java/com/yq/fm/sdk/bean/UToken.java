/*
 * Holds a login's uid and token. suc is worked out only by the three-argument constructor: it is
 * true when uid is above 0 and the token is non-empty, so uid 0 gives false.
 */
package com.yq.fm.sdk.bean;

/**
 * The login verified by the YQFM server: uid and token. An empty one stands for a failed login.
 */
public class UToken {

    private boolean suc;
    private int uid;
    private String uToken;
    private String extension;

    public UToken() {
    }

    public UToken(int uid, String uToken, String extension) {
        this.uid = uid;
        this.uToken = uToken;
        this.extension = extension;
        this.suc = uid > 0 && uToken != null && uToken.length() > 0;
    }

    public int getUid() {
        return uid;
    }

    public String getuToken() {
        return uToken;
    }

    public boolean isSuc() {
        return suc;
    }

    /**
     * Does not recompute suc.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }
}
