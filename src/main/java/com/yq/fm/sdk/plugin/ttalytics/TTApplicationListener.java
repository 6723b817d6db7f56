/*
 * Application lifecycle hook that starts the AppLog wrapper at process creation, but only when
 * READ_PHONE_STATE is already granted. Without that permission, init runs only when TTAlytics is
 * constructed. The attach and configuration callbacks do nothing.
 */
package com.yq.fm.sdk.plugin.ttalytics;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.inter.IApplicationListener;
import com.yq.fm.sdk.permission.PermissionUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.DevelopInfoUtils;

public class TTApplicationListener implements IApplicationListener {
    public TTApplicationListener() {
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyCreate() {
        try {
            // Logging is set up before the permission check, so the log lines below honour the
            // same flag as TTAlyticsSDK.init.
            boolean isLogEnable = DevelopInfoUtils.getInstance().getLogcat() == 1;
            LogUtils.initLog(isLogEnable, TTAlyticsSDK.LOG_TAG);

            // When the permission is granted here and TTAlytics is later constructed as well, init
            // runs a second time.
            boolean hasPermission = PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE);
            if (hasPermission) {
                LogUtils.w("TTApplicationListener -> onProxyCreate", "已经有READ_PHONE_STATE权限");
                TTAlyticsSDK.getInstance().init(YQFMSDK.getInstance().getApplication(), YQFMSDK.getInstance().getSDKParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
