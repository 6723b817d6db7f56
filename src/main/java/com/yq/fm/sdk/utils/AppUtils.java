/*
 * A thin pass-through to the SDKUtils app-status listener registry; the key given at registration
 * is the handle later used to remove that listener.
 */
package com.yq.fm.sdk.utils;

import com.yq.sdk.common.utils.SDKUtils;

/**
 * 应用前后台切换监听，由SDKUtils记录的Activity生命周期驱动
 */
public class AppUtils {

    public static void registerAppStatusChangedListener(Object key, SDKUtils.OnAppStatusChangedListener listener) {
        SDKUtils.addOnAppStatusChangedListener(key, listener);
    }

    public static void unregisterAppStatusChangedListener(Object key) {
        SDKUtils.removeOnAppStatusChangedListener(key);
    }
}
