/*
 * Default IYQFMSDKListener: each callback ignores its arguments and only records its own method
 * name with YQFMCheckUtils, so the host can see which callbacks were reached. Subclasses can
 * override any callback to add their own handling.
 */
package com.yq.fm.sdk;

import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.bean.PayResult;
import com.yq.fm.sdk.bean.UToken;
import com.yq.fm.sdk.inter.IYQFMSDKListener;
import com.yq.fm.sdk.utils.YQFMCheckUtils;

public class YQFMSDKListener implements IYQFMSDKListener {
	
	@Override
	public void onAuthResult(UToken result) {
	    YQFMCheckUtils.getInstance().setApiList("onAuthResult");
	}
	
	@Override
	public void onExitResult() {
	    YQFMCheckUtils.getInstance().setApiList("onExitResult");
    }

	@Override
	public void onInitResult(InitResult result) {
	    YQFMCheckUtils.getInstance().setApiList("onInitResult");
    }

	@Override
	public void onLogout() {
	    YQFMCheckUtils.getInstance().setApiList("onLogout");
    }

	@Override
	public void onPayResult(PayResult result) {
	    YQFMCheckUtils.getInstance().setApiList("onPayResult");
    }

	@Override
	public void onResult(int code, String message) {
	    YQFMCheckUtils.getInstance().setApiList("onResult");
    }

}
