/*
 * Static helpers that read four manifest meta-data values as strings, and that store the platform
 * user's id, name and token under yx_ keys through AppSPreferencesUtils.
 */
package com.syvidex.msdk.api;

import android.content.Context;

import com.yq.sdk.common.utils.AppSPreferencesUtils;
import com.yq.sdk.common.utils.SDKDataUtils;

/**
 * The multi-SDK's settings (manifest meta-data CX_PID, CX_GID, CX_KEY, CX_VERIFY_TOKEN_URL) and the
 * logged-in platform user it stores.
 */
public class MultiSDKUtils {

    private MultiSDKUtils() {
    }

    /** A meta-data value as text; aapt stores a number-like value as a number. */
    private static String meta(Context context, String key) {
        Object value = SDKDataUtils.getMetaData(context).get(key);
        // Example: CX_GID 1001 stored as an Integer comes back as "1001"; a missing key gives
        // null, not "null".
        return value == null ? null : String.valueOf(value);
    }

    public static String getPID(Context context) {
        return meta(context, "CX_PID");
    }

    public static String getGID(Context context) {
        return meta(context, "CX_GID");
    }

    public static String getKey(Context context) {
        return meta(context, "CX_KEY");
    }

    public static String getVerifyTokenUrl(Context context) {
        return meta(context, "CX_VERIFY_TOKEN_URL");
    }

    /**
     * The yx_ keys keep the platform user apart from the userid, username and token keys that Util
     * writes for the wrapper's own user.
     */
    public static void setYXUserid(Context context, String userid) {
        AppSPreferencesUtils.setString(context, "yx_userid", userid);
    }

    public static void setYXUsername(Context context, String username) {
        AppSPreferencesUtils.setString(context, "yx_username", username);
    }

    public static void setYXToken(Context context, String token) {
        AppSPreferencesUtils.setString(context, "yx_token", token);
    }
}
