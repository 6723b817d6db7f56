/*
 * Forwards game analytics events to an IAnalytics plugin loaded from PluginFactory, through one
 * lazily created shared instance. init() must run first. Until then, or if no analytics plugin is
 * configured, every event method drops its call silently because each one checks the plugin for
 * null. isSupport lets callers such as YQFMPay ask whether the plugin implements a given method
 * before reporting to it.
 */
package com.yq.fm.sdk.plugin;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.inter.IAnalytics;

/**
 * 数据统计方面的接口 插件类型：analytics
 * 
 */
public class YQFMAnalytics {

	/**
	 * Values passed to retained(); 1 and 7 match the day counts in the names, next-day and
	 * seven-day retention.
	 */
	public static final int CODE_NEXTDAY_RETAINED = 1;
	public static final int CODE_SEVENDAY_RETAINED = 7;
	
	private static YQFMAnalytics instance = null;

	private YQFMAnalytics() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static YQFMAnalytics getInstance() {
		if(null == instance) {
			instance = new YQFMAnalytics();
		}
		return instance;
	}

	/**
	 * Stays null before init() and also after init() when PluginFactory returns null, since no
	 * fallback plugin is set here.
	 */
	private IAnalytics analyticsPlugin = null;

	public void init() {
		// The cast assumes PluginFactory returns an IAnalytics implementation for this plugin
		// type; a null result is kept as is.
		analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE);
	}
	
	/**
	 * 用于统计游戏 内币购买和消费事件
	 * 
	 * @param item
	 * @param number
	 * @param priceInVirtualCurrency
	 */
	public void buy(String item, int number, double priceInVirtualCurrency) {
		// The same null guard appears in every forwarding method below, so events sent before
		// init() or without a plugin are lost rather than queued.
		if(null != analyticsPlugin) {
			analyticsPlugin.buy(item, number, priceInVirtualCurrency);
		}
	}

	/**
	 * 开始一个关卡
	 * 
	 * @param level
	 */
	public void startLevel(String level) {
		if(null != analyticsPlugin) {
			analyticsPlugin.startLevel(level);
		}
	}

	/**
	 * 当前进行中的关卡失败
	 * 
	 * @param cause
	 */
	public void failLevel(String cause) {
		if(null != analyticsPlugin) {
			analyticsPlugin.failLevel(cause);
		}
	}

	/**
	 * 当前进行中的关卡顺利完成
	 * 
	 * @param level
	 */
	public void finishLevel(String level) {
		if(null != analyticsPlugin) {
			analyticsPlugin.finishLevel(level);
		}
	}

	/**
	 * 虚拟货币变动
	 * 
	 * @param paySource
	 * @param amount
	 * @param inGameCurrencyAmount
	 * @param bonusSource
	 */
	public void bonus(String paySource, int amount, double inGameCurrencyAmount, int bonusSource) {
		if(null != analyticsPlugin) {
			analyticsPlugin.bonus(paySource, amount, inGameCurrencyAmount, bonusSource);			
		}
	}

	/**
	 * 虚拟货币消耗
	 * 
	 * @param item
	 * @param number
	 * @param priceInVirtualCurrency
	 */
	public void use(String item, int number, double priceInVirtualCurrency) {
		if(null != analyticsPlugin) {
			analyticsPlugin.use(item, number, priceInVirtualCurrency);			
		}
	}

	/**
	 * 登录关联账户，一个用户可以绑定多个帐号
	 * 
	 * @param accountId
	 */
	public void login(String accountId) {
		if(null != analyticsPlugin) {
			analyticsPlugin.login(accountId);			
		}
	}

	/**
	 * 注册完成，同时关联帐号注册成功
	 * 
	 * @param accountId
	 */
	public void register(String accountId) {
		if(null != analyticsPlugin) {
			analyticsPlugin.register(accountId);			
		}
	}

	/**
	 * 创角，/创建角色事件
	 * 
	 * @param roleName
	 */
	public void createRole(String roleName) {
		if(null != analyticsPlugin) {
			analyticsPlugin.createRole(roleName);			
		}
	}

	/**
	 * 玩家现有等级
	 * 
	 * @param level
	 */
	public void levelup(int level) {
		if(null != analyticsPlugin) {
			analyticsPlugin.levelup(level);			
		}
	}

	/**
	 * 任务开始事件
	 * 
	 * @param taskId
	 * @param taskType
	 */
	public void startTask(String taskId, String taskType) {
		if(null != analyticsPlugin) {
			analyticsPlugin.startTask(taskId, taskType);			
		}
	}

	/**
	 * 任务失败事件
	 * 
	 * @param failureCause
	 */
	public void failTask(String failureCause) {
		if(null != analyticsPlugin) {
			analyticsPlugin.failTask(failureCause);			
		}
	}

	/**
	 * 任务成功完成事件
	 * 
	 * @param taskId
	 */
	public void finishTask(String taskId) {
		if(null != analyticsPlugin) {
			analyticsPlugin.finishTask(taskId);			
		}
	}

	/**
	 * 留存率统计 参数说明: CODE_NEXTDAY_RETAINED 次日留存 CODE_SEVENDAY_RETAINED 7日留存
	 * 
	 * @param code(1
	 *            or 7)
	 */
	public void retained(int code) {
		// The code is passed through unchanged and is not checked against CODE_NEXTDAY_RETAINED or
		// CODE_SEVENDAY_RETAINED here.
		if(null != analyticsPlugin) {
			analyticsPlugin.retained(code);			
		}
	}

	/**
	 * 用于统计游戏 真实货币交易和消费事件
	 * 
	 * @param orderId
	 */
	public void paySuccess(String orderId) {
		if(null != analyticsPlugin) {
			analyticsPlugin.paySuccess(orderId);			
		}
	}

	/**
	 * 登出
	 */
	public void logout() {
		if(null != analyticsPlugin) {
			analyticsPlugin.logout();			
		}
	}

	/**
	 * Answers false when no plugin is loaded; otherwise the plugin decides by method name, for
	 * example "buy" as queried by YQFMPay.pay.
	 */
	public boolean isSupport(String funcName) {
		if (null == analyticsPlugin) {
			return false;
		} else {
			return analyticsPlugin.isSupportMethod(funcName);
		}
	}
}
