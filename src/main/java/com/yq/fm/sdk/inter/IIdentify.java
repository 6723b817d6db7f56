/*
 * Plugin interface for real-name and age checks: cheap status queries, opening the identify
 * screen, reporting a channel's real-name data, and registration with a callback.
 */
package com.yq.fm.sdk.inter;

/**
 * 防沉迷相关接口
 *  
 */
public interface IIdentify extends IPlugin {
	
	/**
	 * Type id 7 separates this plugin kind from the other IPlugin types.
	 */
	final int PLUGIN_TYPE = 7;
	
	/**
	 *
	 * 判断用户是否实名认证，SDK内部获取该状态是不耗时的，所以这个方法可以在主线程调用
	 *
	 * @return 实名认证返回true,否则返回false
	 */
	boolean isIdentify();

	/**
	 * 判断是否成年，SDK内部获取该状态是不耗时的，所以这个方法可以在主线程调用
	 *
	 * @return 成年返回true,否则返回false
	 */
	boolean isAudlt();

	/**
	 * 免去渠道去调用防沉迷认证界面
	 */
	void identify();
	
	/**
	 * 上报渠道当前玩家的实名信息
	 */
	void noticeChannelIdentifyInfo(String extra);


	/*
	* 实名注册接口
	*/
	public void realNameAuthentication(IEventStringCallBack callback);


}
