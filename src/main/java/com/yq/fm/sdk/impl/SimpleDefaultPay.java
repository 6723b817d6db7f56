/*
 * IPay implementation that reports every method as supported, forwards pay() to YQFMSDKDefaultSDK
 * and has no order extension.
 */
package com.yq.fm.sdk.impl;

import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.inter.IPay;

public class SimpleDefaultPay implements IPay{

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(PayParams payParams) {
		YQFMSDKDefaultSDK.getInstance().pay(payParams);
	}

	@Override
	public String getOrderExtension() {
		return null;
	}
}
