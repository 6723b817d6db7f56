/*
 * Base callback for SDK HTTP requests. Subclasses override onResult, which does nothing by
 * default.
 */
package com.yq.fm.sdk.impl;

import org.json.JSONObject;

public abstract class RequestCallBack {
	
	 /**
	 * 请求结果回调函数
	 * @param errorCode <p>0:请求成功; 非0:请求失败<p>
	 * 
	 * @param msg <p>errorCode == 0 时为请求返回的数据</p>
	 * <p>errorCode != 0 时为null</p>
	 * 
	 */
	public void onResult(int errorCode, JSONObject msg){}
}
