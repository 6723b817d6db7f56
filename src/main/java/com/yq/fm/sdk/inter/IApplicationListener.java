/*
 * Callbacks that an application object forwards to a plugin for attach, configuration change and
 * create.
 */
package com.yq.fm.sdk.inter;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 所有Application生命周期回调接口
 *
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}
