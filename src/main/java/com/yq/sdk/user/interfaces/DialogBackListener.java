package com.yq.sdk.user.interfaces;

/** 
 * Dialog返回监听
 */
public interface DialogBackListener {

	/**
	 * Called when the dialog returns, passing the isShowBall flag.
	 */
	void back(boolean isShowBall);
}
