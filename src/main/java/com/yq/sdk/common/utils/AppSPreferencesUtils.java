/*
 * Typed get and set wrappers over one SharedPreferences file named by YQConstant.SP_FILE_WBCACHE.
 * The preferences object and its editor are created lazily on first use and kept in static fields,
 * so every later call shares them whatever Context it passes. Each setter writes one key and
 * commits synchronously.
 */
package com.yq.sdk.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.yq.sdk.common.constant.YQConstant;

/**
 * SharedPreferences 存储工具类
 */
public class AppSPreferencesUtils {
    /**
     * Bound to the Context of the first getPreference call and never replaced.
     */
    private static SharedPreferences mPreference;
    /**
     * A single editor reused by every setter; each commit writes whatever was put on it since the
     * previous commit.
     */
    private static SharedPreferences.Editor editor;

    /**
     * 获取sharedPreferences
     *
     * @param context 上下文
     *
     * @return 返回sp
     */
    public static SharedPreferences getPreference(Context context) {
        if (mPreference == null) {
            mPreference = context.getSharedPreferences(YQConstant.SP_FILE_WBCACHE,
                    Context.MODE_PRIVATE);
        }
        return mPreference;
    }

    /**
     * 获取编辑器
     */
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(SharedPreferences preference) {
        if (editor == null) {
            editor = preference.edit();
        }
        return editor;
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // commit blocks until the value is written and returns a success flag, which these setters
        // drop.
        getEditor(getPreference(context)).putBoolean(key, value).commit();
    }

    public static void setInteger(Context context, String key, int value) {
        getEditor(getPreference(context)).putInt(key, value).commit();
    }

    public static void setFloat(Context context, String key, Float value) {
        getEditor(getPreference(context)).putFloat(key, value).commit();
    }

    public static void setLong(Context context, String key, Long value) {
        getEditor(getPreference(context)).putLong(key, value).commit();
    }

    public static void setString(Context context, String key, String value) {
        getEditor(getPreference(context)).putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreference(context).getBoolean(key, defaultValue);
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return getPreference(context).getInt(key, defaultValue);
    }

    public static Float getFloat(Context context, String key, Float defaultValue) {
        // A null default becomes 0, because getFloat takes a primitive float.
        return getPreference(context).getFloat(key, defaultValue != null ? defaultValue : 0);
    }

    public static Long getLong(Context context, String key, Long defaultValue) {
        return getPreference(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Returns defaultValue, which may be null, when the key is absent.
        return getPreference(context).getString(key, defaultValue);
    }
}
