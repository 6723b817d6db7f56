/*
 * Reports to the framework which YQ SDK permissions are still denied by returning the list
 * PermissionUtils builds; the activity is not used.
 */
package com.yq.fm.sdk.yqmw;

import android.app.Activity;

import com.yq.fm.sdk.inter.Ipermission;
import com.yq.sdk.common.utils.PermissionUtils;

import java.util.List;

public class YQMWPermission implements Ipermission {

    public YQMWPermission(Activity activity) {
    }

    @Override
    public List<String> chanelNeedPermission() {
        return PermissionUtils.getYQSDKDeniedPermissions();
    }

}
