/*
 * Keeps the push plugin. getInstance lazily creates the single instance, and init asks
 * PluginFactory for an IPush.PLUGIN_TYPE plugin and logs whether one came back.
 */
package com.yq.fm.sdk.plugin;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.inter.IPush;
import com.yq.sdk.common.utils.LogUtils;

/**
 * 推送相关的接口 插件类型：push. The plugin is optional; without one, calls are dropped.
 */
public class YQFMPush {

	private static YQFMPush instance = null;

	/**
	 * Null before init, and stays null when none is returned.
	 */
	private IPush pushPlugin = null;

	private YQFMPush() {

	}

	public static YQFMPush getInstance() {
		if (null == instance) {
			instance = new YQFMPush();
		}
		return instance;
	}

	public void init() {
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(IPush.PLUGIN_TYPE);
		LogUtils.w("YQFMPush init ", null != pushPlugin);
	}
}
