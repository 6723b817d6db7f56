package com.yq.sdk.user.interfaces;

/** 
 * Dialog返回监听
 */
public interface DialogBackListener {

	/**
	 * Called when the dialog returns: true for OK, false for cancel.
	 */
	void back(boolean confirmed);
}
