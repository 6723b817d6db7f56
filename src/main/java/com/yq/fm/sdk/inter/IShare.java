/*
 * Plugin interface, plugin type 4, that shares content described by ShareParams.
 */
package com.yq.fm.sdk.inter;

import com.yq.fm.sdk.bean.ShareParams;

/**
 * Base interface class
 *
 */
public interface IShare extends IPlugin {

	int PLUGIN_TYPE = 4;

	void share(ShareParams shareParams);

}
