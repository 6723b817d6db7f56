/*
 * reportFunInvoked adds one to the count stored under the given type in private SharedPreferences;
 * the ADDATA constants are the keys for the login and order steps.
 */
package com.yq.fm.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.sdk.common.utils.LogUtils;

/**
 * Records the login and order funnel: how often each step was reached, kept in the preferences
 * "YQFMSDK_FUN_Invoked_Report" under the step's name.
 */
public class YQFMAnalyticsUtils {

    public static final String ADDATA_TYPE_SDKLOGINAPI = "SDK_LOGINAPI";
    public static final String ADDATA_TYPE_SDKLOGINSUC = "SDK_LOGINSUC";
    public static final String ADDATA_TYPE_SDKLOGINFAIL = "SDK_LOGINFAIL";
    public static final String ADDATA_TYPE_SDKORDERAPI = "SDK_ORDERAPI";
    public static final String ADDATA_TYPE_SDKORDERSUC = "SDK_ORDERSUC";
    public static final String ADDATA_TYPE_SDKORDERFAIL = "SDK_ORDERFAIL";

    public static void reportFunInvoked(String type) {
        try {
            SharedPreferences sp = YQFMSDK.getInstance().getApplication()
                    .getSharedPreferences(YQFMConstants.SP_FILE_REPORT_FUNINVOKED, Context.MODE_PRIVATE);
            // Example: the first SDK_LOGINAPI call reads 0 and stores 1, and the next call stores
            // 2.
            int count = sp.getInt(type, 0) + 1;
            // apply updates the in-memory value at once and writes it to disk in the background.
            sp.edit().putInt(type, count).apply();
            LogUtils.d("funnel", type, count);
        } catch (Exception e) {
            LogUtils.e("funnel", type, e);
        }
    }
}
