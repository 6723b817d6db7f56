/*
 * Callback that delivers a registration result as a single integer code.
 */
package com.yq.sdk.user.interfaces;

/** 
 * 获取注册结果回调
 */
public interface YQRegBackListener {
	
	void back(int backCode);

}
