/*
 * Callback that receives an integer code for a floating-window event.
 */
package com.yq.sdk.user.interfaces;

public interface FloatEventListener {
	void eventCode(int code);
}
