/*
 * Resolves resource IDs by name at runtime instead of through compile-time R constants. Most
 * lookups go through getResourcesIdByName, which uses the application from SDKUtils.getApp() and
 * its package name. getId and getDrawableId resolve against a Context passed in by the caller.
 * Styleable entries are read by reflection over fields of the generated R class named after the
 * context's package.
 */
package com.yq.sdk.common.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourcesUtils {
    /**
     * 通过名字和类型获取资源id
     */
    private static int getResourcesIdByName(String name,String type) {
        // getIdentifier returns 0 when nothing matches, so callers must check for 0 before using
        // the result.
        return SDKUtils.getApp().getResources().getIdentifier(name, type,
                SDKUtils.getApp().getPackageName());
    }

    /**
     * 得到layout中的资源id
     *
     */
    public static int layoutId(String name) {
        return  getResourcesIdByName(name,"layout");
    }

    public static int  getId(Context context, String name){
        // Uses the caller's Context and package instead of the SDK application, which matters only
        // if the two differ.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
    public static int  getDrawableId(Context context, String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 获取styleable中名为 packageId_fieldName 的字段值
     */
    public static int getStyleableFieldId(Context context,String packageId,String fieldName) {
        // If no class by this name exists, Class.forName throws, the catch absorbs it, and the
        // method returns 0.
        String cls = context.getPackageName() + ".R";
        // For example, packageId "MyView" and fieldName "textColor" give "MyView_textColor", the
        // name R.styleable uses for an attribute's index field.
        String id = packageId + "_"
                + fieldName;
        try {
            Class<?> clz = Class.forName(cls);
            // getClasses returns the public member classes of R, which are scanned for the one
            // whose simple name is "styleable".
            Class<?>[] subClses = clz.getClasses();

            for (Class<?> clazz : subClses) {
                String simpleName = clazz.getSimpleName();
                if (simpleName.equals("styleable")) {
                    Field[] fields = clazz.getFields();
                    for (Field field : fields) {

                        String name = field.getName();
                        if (name.equals(id)) {
                            // The field is static, so it is read with a null instance; the value
                            // is an attribute's index within its styleable array, not a resource
                            // ID.
                            return (int) field.get(null);// 返回找到的id

                        }
                    }

                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 得到styleable中的资源id
     */
    public static int[] getStyleableIntArray(Context context,String packageStyleable) {
        // "$" is the binary-name separator that Class.forName needs for the nested styleable
        // class.
        String cls = context.getPackageName() + ".R$styleable";
        int[] datas = null;
        try {
            Class<?> clz = Class.forName(cls);
            Field[] fields = clz.getFields();
            for (Field field : fields) {
                String name = field.getName();
                if (name.equals(packageStyleable)) {
                    // For a styleable name such as "MyView", this is the int[] of attribute IDs
                    // that obtainStyledAttributes expects.
                    datas = (int[]) field.get(null);// 返回找到的id
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null when no field matches or when reflection fails.
        return datas;
    }

    /**
     * These helpers differ only in the fixed type name passed to getResourcesIdByName.
     */
    public static int animId(String name) {
        return getResourcesIdByName(name,"anim");
    }
    public static int arrayId(String name) {
        return getResourcesIdByName(name,"array");
    }
    public static int colorId(String name) {
        return getResourcesIdByName(name,"color");
    }
    public static int dimenId(String name) {
        return getResourcesIdByName(name,"dimen");
    }
    public static int drawableId(String name) {
        return getResourcesIdByName(name,"drawable");
    }
    public static int stringId(String name) {
        return getResourcesIdByName(name,"string");
    }
    public static int styleId(String name) {
        return getResourcesIdByName(name,"style");
    }
    public static int viewId(String name) {
        return getResourcesIdByName(name,"id");
    }
}
