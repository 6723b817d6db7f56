/*
 * Stand-in (not the publisher's code): the result callback of the publisher's own sign-in and
 * billing SDK, YXSDK, which can't be had here.
 */
package com.syvidex.sdk.core;

import android.os.Bundle;

public interface YXSDKListener {

    void onSuccess(Bundle data);

    void onFailture(int code, String msg);
}
