/*
 * Static flags and a logging helper shared through inheritance; CXGame extends this, so its
 * sendLog calls land here under the YXMCore tag.
 */
package com.syvidex.msdk;

import com.yq.sdk.common.utils.LogUtils;

/**
 * Shared state of the multi-SDK core (whether the platform has initialised and a user is logged
 * in) and its debug log.
 */
public class BaseYXMCore {

    public static boolean isInitSuccess = false;
    public static boolean isLoginSuccess = false;

    public static void sendLog(String log) {
        LogUtils.d("YXMCore", log);
    }
}
