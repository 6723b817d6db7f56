/*
 * Callback that delivers a login result code along with the login bean.
 */
package com.yq.sdk.user.interfaces;

import com.yq.sdk.user.bean.YQLoginBean;

public interface YQLoginListener {
	
	void loginListener(int backCode,YQLoginBean loginBean);

}
