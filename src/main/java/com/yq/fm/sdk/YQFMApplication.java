/*
 * Application subclass that forwards attach, configuration-change and create lifecycle events to
 * the YQFMSDK singleton, each after the superclass call. It then calls
 * SDKUtils.closeAndroidPDialog once appCreate has returned.
 */
package com.yq.fm.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.yq.sdk.common.utils.SDKUtils;

public class YQFMApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YQFMSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        YQFMSDK.getInstance().onAppConfigurationChanged(this, config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YQFMSDK.getInstance().appCreate(this);
        SDKUtils.closeAndroidPDialog();
    }

}
