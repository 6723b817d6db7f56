package com.yq.fm.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import com.yq.sdk.common.utils.SDKUtils;

/**
 * Description: 资源ID工具类
 */
public class ResourcesUtils {
    public static int viewId(String str) {
        return getResourcesIdByName(str, "id");
    }

    public static int layoutId(String str) {
        return getResourcesIdByName(str, "layout");
    }

    public static int stringId(String str) {
        return getResourcesIdByName(str, "string");
    }

    public static int drawableId(String str) {
        return getResourcesIdByName(str, "drawable");
    }

    public static int animId(String str) {
        return getResourcesIdByName(str, "anim");
    }

    public static int styleId(String str) {
        return getResourcesIdByName(str, "style");
    }

    private static int getResourcesIdByName(String str, String typeName) {
        return SDKUtils.getApp().getResources().getIdentifier(str, typeName, SDKUtils.getApp().getPackageName());
    }

    // 按名称查找传入Context所在包下的字符串资源ID
    @SuppressLint("DiscouragedApi")
    public static int getStringId(Context context, String string) {
        return context.getResources().getIdentifier(string, "string", context.getPackageName());
    }


    // 按名称查找传入Context所在包下的控件ID
    @SuppressLint("DiscouragedApi")
    public static int getId(Context context, String string) {
        return context.getResources().getIdentifier(string, "id", context.getPackageName());
    }


}
