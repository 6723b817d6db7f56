/*
 * Loads an optional permission plugin and logs whether it was found. channelNeedPermssion returns
 * the channel's required permission list, or null when no plugin is configured or init() has not
 * run, since no fallback is set.
 */
package com.yq.fm.sdk.plugin;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.inter.Ipermission;
import com.yq.sdk.common.utils.LogUtils;

import java.util.List;

public class YQFMPermission {
	private static YQFMPermission instance = null;

	private YQFMPermission() {

	}

	public static YQFMPermission getInstance() {
		if (null == instance) {
			instance = new YQFMPermission();
		}
		return instance;
	}

	private Ipermission permissionPlugin = null;

	public void init() {
		permissionPlugin = (Ipermission) PluginFactory.getInstance().initPlugin(Ipermission.PLUGIN_TYPE);
		LogUtils.w("YQFMPermission init ", null != permissionPlugin);
	}

	public List<String> channelNeedPermssion() {
		return permissionPlugin == null ? null : permissionPlugin.chanelNeedPermission();
	}
}
