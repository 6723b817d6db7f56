/*
 * Stand-in (not the vendor's code) for ByteDance AppLog, an analytics SDK that can't be had here.
 * Instead of sending events to the vendor's collector it writes each one to the Android log under
 * the tag "AppLog"; events before init are dropped. Called members only.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {

    static final String TAG = "AppLog";

    private static InitConfig config;
    private static boolean enableLog;

    private AppLog() {
    }

    /**
     * Here the flag only appears in init's log line; the vendor's AppLog switches its own debug
     * logging with it.
     */
    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        if (context == null || initConfig == null) {
            throw new IllegalArgumentException("AppLog.init needs a context and a config");
        }
        config = initConfig;
        Log.i(TAG, "init " + initConfig + " log=" + enableLog);
    }

    static void onEvent(String event, String params) {
        if (config == null) {
            Log.w(TAG, "not initialised, dropped " + event);
            return;
        }
        Log.i(TAG, event + " " + params + " aid=" + config.getAid());
    }
}
