/*
 * Callback that delivers an account-switch code along with the resulting login bean.
 */
package com.yq.sdk.user.interfaces;

import com.yq.sdk.user.bean.YQLoginBean;

public interface YQSwitchLoginListener {

	void switchLogin(int switchCode,YQLoginBean loginBean);
	
}
