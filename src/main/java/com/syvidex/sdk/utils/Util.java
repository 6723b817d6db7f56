/*
 * Writes the logged-in user's id, token and name to AppSPreferencesUtils under plain keys, apart
 * from the yx_ keys that MultiSDKUtils uses for the platform user.
 */
package com.syvidex.sdk.utils;

import android.content.Context;

import com.yq.sdk.common.utils.AppSPreferencesUtils;

/**
 * Keeps the wrapper's logged-in user.
 */
public class Util {

    private Util() {
    }

    public static void setUserid(Context context, String userid) {
        AppSPreferencesUtils.setString(context, "userid", userid);
    }

    public static void setToken(Context context, String token) {
        AppSPreferencesUtils.setString(context, "token", token);
    }

    public static void setUsername(Context context, String username) {
        AppSPreferencesUtils.setString(context, "username", username);
    }
}
