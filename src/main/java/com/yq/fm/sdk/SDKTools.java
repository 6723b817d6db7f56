/*
 * Static helpers, mostly thin wrappers over SDKDataUtils, that read channel marks and application
 * meta-data as text.
 */
package com.yq.fm.sdk;

import android.app.Application;
import android.os.Bundle;

import com.yq.sdk.common.utils.SDKDataUtils;

/**
 * Lookups the SDK core needs: channel marks in the APK's META-INF and application meta-data.
 */
public class SDKTools {

    /**
     * Whitespace counts as empty: null, "" and "  " all give true.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The value after "_" of the META-INF entry starting with prefix, or "-1" when there is none.
     */
    public static String getAdChannel(Application application, String prefix) {
        return SDKDataUtils.getAdChannelId(application, prefix);
    }

    public static String getLogicChannel(Application application, String prefix) {
        return SDKDataUtils.getDataFromMetaInf(application, prefix);
    }

    /**
     * The application meta-data value under key as text (numbers included), or null when absent.
     */
    public static String getMetaData(Application application, String key) {
        if (application == null) {
            return null;
        }
        Bundle metaData = SDKDataUtils.getMetaData(application);
        Object value = metaData.get(key);
        // A value of any type becomes text, e.g. an integer meta-data value 1001 gives "1001"; a
        // key that is absent or holds null gives null.
        return value == null ? null : String.valueOf(value);
    }
}
