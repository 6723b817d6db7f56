/*
 * Keeps the download plugin. getInstance lazily creates the single instance, and init asks
 * PluginFactory for an IDownload.PLUGIN_TYPE plugin and logs whether one came back.
 */
package com.yq.fm.sdk.plugin;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.inter.IDownload;
import com.yq.sdk.common.utils.LogUtils;

/**
 * 下载相关的接口 插件类型：download. The plugin is optional; without one, calls are dropped.
 */
public class YQFMDownload {

	private static YQFMDownload instance = null;

	/**
	 * Null before init, and stays null when PluginFactory returns none.
	 */
	private IDownload downloadPlugin = null;

	private YQFMDownload() {

	}

	public static YQFMDownload getInstance() {
		if (null == instance) {
			instance = new YQFMDownload();
		}
		return instance;
	}

	public void init() {
		downloadPlugin = (IDownload) PluginFactory.getInstance().initPlugin(IDownload.PLUGIN_TYPE);
		LogUtils.w("YQFMDownload init ", null != downloadPlugin);
	}
}
