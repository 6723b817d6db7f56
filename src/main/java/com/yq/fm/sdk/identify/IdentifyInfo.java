/*
 * Holds the server's real-name reply and never changes it after construction. The boolean getters
 * turn each int flag into yes or no by comparing it with 1.
 */
package com.yq.fm.sdk.identify;

import org.json.JSONArray;

/**
 * The account's real-name info from the YQFM server (ints 1 = yes).
 */
public class IdentifyInfo {

    /**
     * createTime and forceAuth are read only by toString.
     */
    private final int createTime;
    private final int isSwitch;
    private final int isAuth;
    private final int isAdult;
    private final int forceAuth;
    private final JSONArray interval;
    private final String time;

    public IdentifyInfo(int createTime, int isSwitch, int isAuth, int isAdult, int forceAuth, JSONArray interval, String time) {
        this.createTime = createTime;
        this.isSwitch = isSwitch;
        this.isAuth = isAuth;
        this.isAdult = isAdult;
        this.forceAuth = forceAuth;
        this.interval = interval;
        this.time = time;
    }

    /** The server's date, yyyy-MM-dd. */
    public String getDateString() {
        return time;
    }

    public boolean getIsAdult() {
        // Any value other than 1, such as 0 or 2, reads as false.
        return isAdult == 1;
    }

    public boolean getIsAuth() {
        return isAuth == 1;
    }

    /** Whether real-name and anti-addiction rules apply. */
    public boolean getIsSwitch() {
        return isSwitch == 1;
    }

    /** The report intervals in seconds. */
    public JSONArray getJsonArray() {
        // Returns the stored array itself, so a change a caller makes is seen by every later call.
        return interval;
    }

    @Override
    public String toString() {
        return "IdentifyInfo{createTime=" + createTime + ", isSwitch=" + isSwitch + ", isAuth=" + isAuth
                + ", isAdult=" + isAdult + ", forceAuth=" + forceAuth + ", interval=" + interval + ", time='"
                + time + "'}";
    }
}
