/*
 * Keeps the share plugin. getInstance lazily creates the single instance, init asks PluginFactory
 * for an IShare plugin, and share forwards to that plugin.
 */
package com.yq.fm.sdk.plugin;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.bean.ShareParams;
import com.yq.fm.sdk.inter.IShare;
import com.yq.sdk.common.utils.LogUtils;

/**
 * 分享相关的接口 插件类型：share. The plugin is optional; without one, calls are dropped.
 */
public class YQFMShare {

	private static YQFMShare instance = null;

	private IShare sharePlugin = null;

	private YQFMShare() {

	}

	public static YQFMShare getInstance() {
		if (null == instance) {
			instance = new YQFMShare();
		}
		return instance;
	}

	public void init() {
		sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(IShare.PLUGIN_TYPE);
		LogUtils.w("YQFMShare init ", null != sharePlugin);
	}

	public void share(ShareParams params) {
		// Covers both init not having run and no plugin being found; in either case share does
		// nothing.
		if (null != sharePlugin) {
			sharePlugin.share(params);
		}
	}
}
