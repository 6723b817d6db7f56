/*
 * Converts dotted resource names such as prefix.type.name into Android resource IDs, either
 * through Resources.getIdentifier or by reflecting over the app package's R class. Every path
 * ignores the first part, takes the second as the resource type and the third as the name.
 */
package com.yq.fm.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceHelper {

    public static int getIdentifier(Context context, String string) {
        if (string != null) {
            // The limit of 3 keeps later dots inside the name, e.g. "R.string.a.b" splits into
            // "R", "string" and "a.b".
            String[] split = string.split("\\.", 3);
            if (split.length == 3) {
                return context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
            }
        }
        // A null or too-short name gives 0, the same value getIdentifier returns when nothing
        // matches.
        return 0;
    }

    public static int[] getResouceArray(Context context, String string) {
        String[] split = string.split("\\.", 3);
        if (split.length != 3) {
            return new int[0];
        } else {
            Object resourceId = getResourceId(context, split[2], split[1]);
            return resourceId == null ? new int[0] : (int[]) resourceId;
        }
    }

    public static int getResource(Context context, String string) {
        String[] split = string.split("\\.", 3);
        if (split.length != 3) {
            return 0;
        }
        Object resourceId = getResourceId(context, split[2], split[1]);
        return resourceId == null ? 0 : (Integer) resourceId;
    }

    /**
     * Scans the nested classes of <package>.R for one whose simple name equals the type, then
     * returns that static field's value; any lookup error is printed and yields null.
     */
    private static Object getResourceId(Context context, String fieldName, String rTypeName) {
        String rClassName = context.getPackageName() + ".R";
        try {
            Class cls = Class.forName(rClassName);
            Class[] classes = cls.getClasses();
            for (Class clazz : classes) {
                if (clazz.getSimpleName().equals(rTypeName)) {
                    Field[] fields = clazz.getFields();
                    for (Field f : fields) {
                        if (f.getName().equals(fieldName)) {
                            return f.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
