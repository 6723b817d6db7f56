/*
 * Connects the user interface to the YQFMSDKDefaultSDK singleton. The constructor initialises it
 * with the activity, and login, logout, submitExtraData and exit are forwarded to it. The other
 * calls do nothing, showAccountCenter reports false, and isSupportMethod answers true for every
 * name, the empty methods included.
 */
package com.yq.fm.sdk.impl;

import android.app.Activity;

import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.inter.IUser;

/**
 * The user plugin of the virtual channel, used when no user plugin is configured: it hands on to
 * YQFMSDKDefaultSDK and its H5 pages in HWGameActivity.
 */
public class SimpleDefaultUser implements IUser {

	public SimpleDefaultUser(Activity activity) {
		// Initialising here means the singleton is set up before any forwarded call made through
		// this object.
		YQFMSDKDefaultSDK.getInstance().initSDK(activity);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public void switchLogin() {

	}

	@Override
	public void login() {
		YQFMSDKDefaultSDK.getInstance().login();
	}

	@Override
	public void loginCustom(String type) {

	}

	@Override
	public void logout() {
		YQFMSDKDefaultSDK.getInstance().logout();
	}

	@Override
	public boolean submitExtraData(UserExtraData userExtraData) {
		return YQFMSDKDefaultSDK.getInstance().submitExtraData(userExtraData);
	}

	@Override
	public void postGiftCode(String giftCode) {

	}

	@Override
	public void queryAntiAddiction() {

	}

	@Override
	public void realNameRegister() {

	}

	@Override
	public void exit() {
		YQFMSDKDefaultSDK.getInstance().exit();
	}
}
