package com.yq.sdk.common.utils;

/**
 * SharedPreferences 存储工具类：与AppSPreferencesUtils是同一个，共用一个文件
 */
public class SharedPreferencesUtils extends AppSPreferencesUtils {
}
