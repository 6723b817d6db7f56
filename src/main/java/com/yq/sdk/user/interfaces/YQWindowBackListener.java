package com.yq.sdk.user.interfaces;

public interface YQWindowBackListener {

	/**
	 * Called when a window returns: true when it was confirmed.
	 */
	void back(boolean confirmed);
}
