/*
 * Routes login, account switching, account center, logout, exit, gift code and role-data calls to
 * an IUser plugin, with SimpleDefaultUser as the fallback when none is configured. Most calls are
 * posted to the main thread through YQFMSDK.runOnMainThread; postGiftCode calls the plugin on the
 * caller's thread. login, logout, exit and submitExtraData record themselves with YQFMCheckUtils.
 * exit uses that record to stop when the API-check dialog is enabled and required calls are
 * missing.
 */
package com.yq.fm.sdk.plugin;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.helper.AlertDialogHelper;
import com.yq.fm.sdk.impl.SimpleDefaultUser;
import com.yq.fm.sdk.inter.IUser;
import com.yq.fm.sdk.subData.YQFMSubmitData;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.YQFMAnalyticsUtils;
import com.yq.fm.sdk.utils.YQFMCheckUtils;

/**
 * 登录相关的接口 插件类型：user
 * 
 */
public class YQFMUser {

	private static YQFMUser instance = null;

	private YQFMUser() {

	}

	public static YQFMUser getInstance() {
		if (null == instance) {
			instance = new YQFMUser();
		}
		return instance;
	}

	private IUser userPlugin = null;

	public void init() {
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
		if (null == userPlugin) {
			userPlugin = new SimpleDefaultUser(YQFMSDK.getInstance().getContext());
		}
	}

	public void login() {
		YQFMCheckUtils.getInstance().setApiList("login");
		YQFMAnalyticsUtils.reportFunInvoked(YQFMAnalyticsUtils.ADDATA_TYPE_SDKLOGINAPI);
		
		// The call is recorded and reported before this check, so it counts for the API check even
		// when skipped because YQFMSDK.isUpdate is true.
		if (null == userPlugin || YQFMSDK.getInstance().isUpdate) { 
			return;
		}
		YQFMSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() { 
				userPlugin.login();
			}
		});
	}

	public void switchLogin() {
		if (null != userPlugin) {
			YQFMSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.switchLogin();
				}
			});
			
		}
	}

	public void showAccountCenter() {
		if (null != userPlugin) {
			YQFMSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.showAccountCenter();
				}
			});
		}
	}

	public void logout() {
		YQFMCheckUtils.getInstance().setApiList("logout");		
		if (null != userPlugin) {
			YQFMSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Support is checked when the Runnable runs. Without plugin support, the SDK
					// reports the result itself with code 8 and then runs its own logout handling.
					if (isSupport("logout")) {
						userPlugin.logout();
					} else {
						YQFMSDK.getInstance().onResult(8, "logout success!");
						YQFMSDK.getInstance().onLogout();
					}
				}
			});
		}
	}

	public void exit() {
		YQFMCheckUtils.getInstance().setApiList("exit");			
		// "exit" is registered just above, so it counts itself. Exit is refused only when the
		// check dialog is on and checkApiList reports missing calls.
		if(YQFMCheckUtils.showApiCheckDialog() && !YQFMCheckUtils.getInstance().checkApiList()) {
			AlertDialogHelper.apiError("API错误提示", "存在部分重要接口没调用，用“接口检查”为关键字查看打印日志！");
			return ;
		}
		
		if (null != userPlugin) {
			YQFMSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (isSupport("exit")) {
						userPlugin.exit();
					} else {
						// Used when the plugin does not implement exit; the SDK's own exit dialog
						// is shown with null arguments.
						AlertDialogHelper.exitDialog(null, null);
					}
				}
			});
		}
	}

	public void postGiftCode(String code) {
		if (null != userPlugin) {
			userPlugin.postGiftCode(code);
		}
	}

	/**
	 * 开放登录扩展接口，需要透传的数据
	 * 
	 * @param customData
	 */
	public void login(final String customData) {
		// Unlike login(), this overload does not record the call with YQFMCheckUtils and ignores
		// YQFMSDK.isUpdate.
		if (null != userPlugin) {
			YQFMSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.loginCustom(customData);
				}
			});
		}
	}

	public void submitExtraData(final UserExtraData extraData) {
		YQFMCheckUtils.getInstance().setApiList("submitExtraData");		
		// As in orderAndPay, bad data is blocked only when the API-check dialog is enabled.
		if(!extraData.isRight() && YQFMCheckUtils.showApiCheckDialog()) {
			AlertDialogHelper.apiError("角色数据有误", "角色数据有误！具体信息请看日志！");
			return ;
		}
		
		// 提交角色数据
		YQFMSubmitData.submitData(extraData);
		
		if (null != userPlugin && isSupport("submitExtraData")) {
			YQFMSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// A false return from the plugin is treated as a failed upload and shows an
					// error dialog.
					if (!userPlugin.submitExtraData(extraData)) {
						LogUtils.e("角色数据上传有误", "请检查接入sdk的角色数据上传接口是否正确！");
						AlertDialogHelper.apiError("角色数据上传有误", "请检查接入sdk的角色数据上传接口是否正确！");
					}					
				}
			});			
		}
	}

	public boolean isSupport(String funcName) {
		if (null == userPlugin) {
			return false;
		} else {
			return userPlugin.isSupportMethod(funcName);
		}
	}
}
