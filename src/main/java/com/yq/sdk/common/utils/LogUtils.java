/*
 * Wraps android.util.Log with one static on/off switch and tag, both set through initLog. Every
 * level method goes through print, which drops output while the switch is off and otherwise joins
 * its arguments into one line via format, which recurses into arrays and Bundles.
 */
package com.yq.sdk.common.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yq.sdk.common.constant.YQConstant;

import java.lang.reflect.Array;

/**
 * 日志打印。多个参数时第一个参数作为标题，其余依次拼接；可打印null、数组、集合和Bundle。
 * 由SDKUtils.initLog/controlLog开关。
 */
public class LogUtils {

    /**
     * Logging is on, under the default tag, until initLog is called.
     */
    private static boolean sLogSwitch = true;
    private static String sGlobalTag = YQConstant.LOG_TAG;

    /**
     * @param enable 是否打印
     * @param tag    日志标签，为空时保留当前标签
     */
    public static void initLog(boolean enable, String tag) {
        sLogSwitch = enable;
        if (!TextUtils.isEmpty(tag)) {
            sGlobalTag = tag;
        }
    }

    public static void log(String msg) {
        // A lone String, even null, is wrapped in a one-element array, so a null msg prints
        // "null".
        print(Log.INFO, msg);
    }

    public static void v(Object... contents) {
        print(Log.VERBOSE, contents);
    }

    public static void d(Object... contents) {
        print(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        print(Log.INFO, contents);
    }

    public static void w(Object... contents) {
        print(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        print(Log.ERROR, contents);
    }

    private static void print(int priority, Object... contents) {
        if (!sLogSwitch) {
            return;
        }
        String msg;
        // contents is null only when a null Object[] is passed as the whole argument array;
        // likewise a lone String[] becomes contents itself, so its first element becomes the
        // title.
        if (contents == null) {
            msg = "null";
        } else if (contents.length == 1) {
            msg = format(contents[0]);
        } else {
            // Several items print as "title : a b", e.g. d("tag", 1, null) gives "tag : 1 null".
            StringBuilder sb = new StringBuilder(format(contents[0])).append(" :");
            for (int i = 1; i < contents.length; i++) {
                sb.append(' ').append(format(contents[i]));
            }
            msg = sb.toString();
        }
        Log.println(priority, sGlobalTag, msg);
    }

    private static String format(Object object) {
        if (object == null) {
            return "null";
        }
        // Arrays, primitive ones too, are read by reflection and each element is formatted
        // recursively: new int[]{1, 2} prints "[1, 2]".
        if (object.getClass().isArray()) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(object); i++) {
                sb.append(i == 0 ? "" : ", ").append(format(Array.get(object, i)));
            }
            return sb.append(']').toString();
        }
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            StringBuilder sb = new StringBuilder("Bundle{");
            // Every entry is followed by a space, so a Bundle holding a=1 prints "Bundle{a=1 }".
            for (String key : bundle.keySet()) {
                sb.append(key).append('=').append(format(bundle.get(key))).append(' ');
            }
            return sb.append('}').toString();
        }
        return object.toString();
    }
}
