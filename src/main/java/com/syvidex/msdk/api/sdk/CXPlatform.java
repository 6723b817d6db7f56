/*
 * Adapts the platform operations (init, login, pay, account switch, logout, exit) to calls on the
 * YXSDK singleton. Each operation wraps the caller's YXMResultListener in a YXSDKListener that
 * logs through BaseYXMCore and then forwards the outcome. Login and account switch share the same
 * success path: the SDK's userid, username and token go to MultiSDKUtils, and a bundle of token,
 * pid and gid goes to the caller. Init, login and account switch also set the shared
 * BaseYXMCore.isInitSuccess or isLoginSuccess flags before calling back. Logout only reaches the
 * SDK once logoutListn is set.
 */
package com.syvidex.msdk.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.utils.ZipString;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.core.YXSDKListener;

/**
 * ds平台
 *
 */
public class CXPlatform extends Platform{

	/**
	 * Only hands the arguments to Platform; platformContext, the context every SDK call below
	 * except pay uses, is inherited and not assigned here.
	 */
	public CXPlatform(Context context, InitBean bean, YXMResultListener listener) {
		super(context, bean, listener);
		
	}
	
	/**
	 * Nothing is returned: the result arrives later through the listener, so a caller must not
	 * read isLoginSuccess until loginListener fires.
	 */
	@Override
	protected void loginPlatform(final YXMResultListener loginListener){
		BaseYXMCore.sendLog("ds-CXPlatform --> loginPlatform()");
		YXSDK.getInstance().login(platformContext, new YXSDKListener() {
			
			@Override
			public void onSuccess(Bundle data) {
				// The SDK bundle keys are userid, username and token; token is used twice, once
				// stored and once forwarded to the caller.
				MultiSDKUtils.setYXUserid(platformContext, data.getString("userid"));
				MultiSDKUtils.setYXUsername(platformContext, data.getString("username"));
				MultiSDKUtils.setYXToken(platformContext, data.getString("token"));

				Bundle bundle = new Bundle();
				bundle.putString("token", data.getString("token"));
				bundle.putString("pid", MultiSDKUtils.getPID(platformContext));
				bundle.putString("gid", MultiSDKUtils.getGID(platformContext));
				BaseYXMCore.sendLog("ds-CXPlatform --> loginSuccess");
				// The flag is set before the listener runs, so code inside loginListener.onSuccess
				// already sees the user as logged in.
				BaseYXMCore.isLoginSuccess = true;

				loginListener.onSuccess(bundle);
			}
			
			@Override
			public void onFailture(int code, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> loginFailure --> msg --> "+msg);
				BaseYXMCore.isLoginSuccess = false;

				// The SDK's own failure code is passed through unchanged, unlike logout and exit,
				// which replace it with 604.
				loginListener.onFailture(code, msg);
			}
		});
	}

	/**
	 * Uses the context argument rather than platformContext, so the caller decides which context
	 * the SDK pay screen runs in.
	 */
	@Override
	protected void payPlatform(Context context, DSOrderBean order,
			String customInfo, String itemid, final YXMResultListener payListener) {
		BaseYXMCore.sendLog("ds-CXPlatform --> payPlatform()");
		// A null order, or one without role info (the pay call dereferences it several times),
		// fails with code 407 and the SDK is never called.
		if(order == null || order.getRoleInfo() == null) {
			Log.e("DS", "SDK payPlatform(),order is NULL");	
			payListener.onFailture(407, "订单信息不能为空");
			return;
		}
		// The SDK takes the order fields positionally: order id, product, coin name, server id and
		// name, cpExt, role id, name and level, price, ratio, then customInfo; reordering any
		// argument silently sends wrong data.
		YXSDK.getInstance().pay(context, order.getCpOrderID(), order.getProductName(), order.getCoinName(), order.getRoleInfo().getServerId(), order.getRoleInfo().getServerName(), order.getCpExt(), order.getRoleInfo().getRoleId(), order.getRoleInfo().getRoleName(), order.getRoleInfo().getRoleLevel(), order.getPrice(), order.getRatio(), customInfo, new YXSDKListener() {
			
			@Override
			public void onSuccess(Bundle data) {
				BaseYXMCore.sendLog("ds-CXPlatform --> paySuccess");
				// The SDK's result bundle is dropped; the caller gets an empty bundle and must
				// confirm the order by other means.
				payListener.onSuccess(new Bundle());
			}
			
			@Override
			public void onFailture(int code, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> payFailure --> code --> "+code+" --> msg --> "+msg);
				payListener.onFailture(code, msg);
			}
		});
	}

	@Override
	public void logout(Context context) {
		// logoutListn is inherited and must be set before logout; when it is null the SDK is not
		// called and no callback fires at all.
		if(logoutListn == null){
			Log.e("DS", "登出回调未设置");
		}else{
			YXSDK.getInstance().logout(platformContext, new YXSDKListener() {
				
				@Override
				public void onSuccess(Bundle data) {
					BaseYXMCore.sendLog("ds-CXPlatform --> logoutSuccess");
					logoutListn.onSuccess(new Bundle());
				}
				
				@Override
				public void onFailture(int code, String msg) {
					BaseYXMCore.sendLog("ds-CXPlatform --> logoutFailure --> msg --> "+msg);
					// Any SDK failure code is reported as 604; only the message is kept.
					logoutListn.onFailture(604, msg);
				}
			});
		}
	}

	/**
	 * Runs the base class handling first, then asks the SDK to switch; the callbacks mirror
	 * loginPlatform, including the pid/gid bundle.
	 */
	@Override
	public void changeAccount(Context context,
			final YXMResultListener changeAccountListener) {
		super.changeAccount(context, changeAccountListener);
		BaseYXMCore.sendLog("ds-CXPlatform --> changeAccount()");
		YXSDK.getInstance().changeAccount(platformContext, new YXSDKListener() {
			
			@Override
			public void onSuccess(Bundle data) {
				MultiSDKUtils.setYXUserid(platformContext, data.getString("userid"));
				MultiSDKUtils.setYXUsername(platformContext, data.getString("username"));
				MultiSDKUtils.setYXToken(platformContext, data.getString("token"));

				Bundle bundle = new Bundle();
				bundle.putString("token", data.getString("token"));
				bundle.putString("pid", MultiSDKUtils.getPID(platformContext));
				bundle.putString("gid", MultiSDKUtils.getGID(platformContext));
				BaseYXMCore.sendLog("ds-CXPlatform --> changeAccountSuccess");
				BaseYXMCore.isLoginSuccess = true;

				changeAccountListener.onSuccess(bundle);
			}
			
			@Override
			public void onFailture(int code, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> changeAccountFailure --> msg --> "+msg);
				BaseYXMCore.isLoginSuccess = false;

				changeAccountListener.onFailture(code, msg);
			}
		});
	}

	@Override
	protected void initPlatform(final YXMResultListener initListener){
		BaseYXMCore.sendLog("ds-CXPlatform --> initPlatform()");
		// The key read from MultiSDKUtils is converted by ZipString.zipString2Json before the SDK
		// sees it; init depends on that conversion.
		String key = ZipString.zipString2Json(MultiSDKUtils.getKey(platformContext));
		YXSDK.getInstance().init(platformContext, key, new YXSDKListener() {
			
			@Override
			public void onSuccess(Bundle data) {
				BaseYXMCore.sendLog("ds-CXPlatform --> initSuccess");
				// Set before initListener runs, so the listener can rely on isInitSuccess.
				BaseYXMCore.isInitSuccess = true;

				initListener.onSuccess(new Bundle());
			}
			
			@Override
			public void onFailture(int code, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> initFailure --> msg --> "+msg);
				BaseYXMCore.isInitSuccess = false;

				initListener.onFailture(code, msg);
			}
		});
	}

	@Override
	public void exitGame(Context context, final YXMResultListener exitListener) {
		// The base exitGame runs before the SDK exit dialog is requested; both receive the same
		// exitListener.
		super.exitGame(context, exitListener);
		BaseYXMCore.sendLog("ds-CXPlatform --> showExitDialog()");
		YXSDK.getInstance().exit(platformContext, new YXSDKListener() {
			
			@Override
			public void onSuccess(Bundle data) {
				BaseYXMCore.sendLog("ds-CXPlatform --> exitSuccess");
				exitListener.onSuccess(new Bundle());
			}
			
			@Override
			public void onFailture(int code, String msg) {
				BaseYXMCore.sendLog("ds-CXPlatform --> exitFailure --> msg --> "+msg);
				// As in logout, the SDK's code is replaced with 604.
				exitListener.onFailture(604, msg);
			}
		});
	}

}
