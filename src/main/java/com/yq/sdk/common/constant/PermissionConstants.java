/*
 * Wraps one permission name in a one-element array: android.permission.CAMERA gives
 * {android.permission.CAMERA}.
 */
package com.yq.sdk.common.constant;

/**
 * 权限名
 */
public class PermissionConstants {

    /**
     * @param permission 权限名
     * @return 要申请的权限
     */
    public static String[] getPermissions(String permission) {
        return new String[]{permission};
    }
}
