/*
 * Hooks application creation so the YQ game center receives the framework's Application; the
 * attach and configuration callbacks do nothing.
 */
package com.yq.fm.sdk.yqmw;

import android.content.Context;
import android.content.res.Configuration;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.inter.IApplicationListener;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.gamecenter.YQGameCenter;

public class YQMWProxyApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyCreate() {
        YQGameCenter.appData(YQFMSDK.getInstance().getApplication());
        // Logs the app data that YQGameCenter.appData left in YQConstant, or " null" when it is
        // unset.
        LogUtils.w("yq sdk data", YQConstant.appData != null ? YQConstant.appData :" null");
    }

}
