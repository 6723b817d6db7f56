package com.yq.sdk.user.interfaces;

public interface YQWindowBackListener {

	/**
	 * Called when a window returns, passing one boolean flag.
	 */
	void back(boolean is);
}
