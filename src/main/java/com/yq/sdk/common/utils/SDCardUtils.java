package com.yq.sdk.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.yq.sdk.common.constant.PermissionConstants;

public class SDCardUtils {

    /**
     * Return the absolute path of sd card.
     *
     * @return the absolute path of sd card
     */
    public static String getSDCardPathByEnvironment() {
        if (isSDCardEnableByEnvironment()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Returns an empty string, not null, when storage is not mounted.
        return "";
    }

    /**
     * Return whether sd card is enabled.
     *
     * @return {@code true}: enabled<br>{@code false}: disabled
     */
    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取 应用 储存路径
     * @param context
     * @return
     */
    @SuppressLint("WrongConstant")
    public static String getStorageSpacePath(Context context){
        String path = "";
        // The shared storage root is used only below API 29, with write permission granted and
        // media mounted; otherwise the app's own external files directory is used.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q&& PermissionUtils.isGranted(PermissionConstants.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && isSDCardEnableByEnvironment()) {
            path = getSDCardPathByEnvironment();
        }else {
            // An empty type selects the root of the app-specific external files directory.
            path = context.getExternalFilesDir("").getAbsolutePath();
        }
        return path;

    }
}
