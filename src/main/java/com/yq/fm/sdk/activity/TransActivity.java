package com.yq.fm.sdk.activity;

import com.yq.sdk.common.utils.PermissionUtils;

/**
 * The transparent activity in which com.yq.fm.sdk.permission.PermissionUtils asks for
 * permissions.
 */
public class TransActivity extends PermissionUtils.PermissionActivity {
}
