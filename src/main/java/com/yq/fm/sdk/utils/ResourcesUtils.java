/*
 * Looks up resource IDs by name and type through Resources.getIdentifier, which returns 0 when no
 * resource matches.
 */
package com.yq.fm.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import com.yq.sdk.common.utils.SDKUtils;

/**
 * Description: 资源ID工具类
 */
public class ResourcesUtils {
    /**
     * Each typed wrapper only fixes the type name, e.g. layoutId("main") looks up layout "main".
     */
    public static int viewId(String name) {
        return getResourcesIdByName(name, "id");
    }

    public static int layoutId(String name) {
        return getResourcesIdByName(name, "layout");
    }

    public static int stringId(String name) {
        return getResourcesIdByName(name, "string");
    }

    public static int drawableId(String name) {
        return getResourcesIdByName(name, "drawable");
    }

    public static int animId(String name) {
        return getResourcesIdByName(name, "anim");
    }

    public static int styleId(String name) {
        return getResourcesIdByName(name, "style");
    }

    /**
     * These wrappers search the package of the application Context returned by SDKUtils.getApp(),
     * so they take no Context argument.
     */
    private static int getResourcesIdByName(String name, String typeName) {
        return SDKUtils.getApp().getResources().getIdentifier(name, typeName, SDKUtils.getApp().getPackageName());
    }

    // 按名称查找传入Context所在包下的字符串资源ID
    @SuppressLint("DiscouragedApi")
    public static int getStringId(Context context, String name) {
        // Unlike the wrappers above, this searches the package of the Context passed in.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }


    // 按名称查找传入Context所在包下的控件ID
    @SuppressLint("DiscouragedApi")
    public static int getId(Context context, String name) {
        // Same lookup as getStringId but for the "id" type; 0 means no such view ID.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }


}
