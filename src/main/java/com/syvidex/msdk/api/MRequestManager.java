/*
 * Puts pid, gid and the current time into a request's AjaxParams, reading the ids from the
 * MultiSDKUtils meta-data.
 */
package com.syvidex.msdk.api;

import android.app.Activity;

import com.syvidex.afinal.http.AjaxParams;

/**
 * Adds the parameters every multi-SDK server request carries: the platform id, the game id and the
 * time.
 */
public class MRequestManager {

    private final Activity activity;

    public MRequestManager(Activity activity) {
        this.activity = activity;
    }

    public void addCommonParams(AjaxParams params) {
        params.put("pid", MultiSDKUtils.getPID(activity));
        params.put("gid", MultiSDKUtils.getGID(activity));
        // The time is in whole seconds, so 12345678 ms becomes "12345". A missing pid or gid is
        // null, which AjaxParams.put skips.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
