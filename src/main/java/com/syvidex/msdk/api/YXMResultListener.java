/*
 * Callback pair through which every CXGame and Platform operation reports: a Bundle on success, or
 * a code and a message on failure.
 */
package com.syvidex.msdk.api;

import android.os.Bundle;

/**
 * Result of a multi-SDK call (init, login, switch, pay, logout, exit).
 */
public interface YXMResultListener {

    void onSuccess(Bundle data);

    void onFailture(int code, String msg);
}
