/*
 * Exposes the YQ channel as the framework's user adapter by delegating each call to the YQMWSdk
 * singleton.
 */
package com.yq.fm.sdk.yqmw;

import android.app.Activity;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.adapter.YQFMUserAdapter;
import com.yq.fm.sdk.bean.UserExtraData;

public class YQMWUser extends YQFMUserAdapter {

    public YQMWUser(Activity activity) {
        super(activity);
        channelSdk = YQMWSdk.getInstance();
        // Initialization starts as soon as the adapter is built, and the names initSDK returns
        // become the supported methods. channelSdk is assigned before that call.
        setSupportedMethods(YQMWSdk.getInstance().initSDK(activity, YQFMSDK.getInstance().getSDKParams()));
    }

    @Override
    public void exit() {
        YQMWSdk.getInstance().exit();
    }

    @Override
    public void login() {
        YQMWSdk.getInstance().login();
    }

    @Override
    public void logout() {
        YQMWSdk.getInstance().logout();
    }

    @Override
    public boolean submitExtraData(UserExtraData userExtraData) {
        return YQMWSdk.getInstance().submitExtraData(userExtraData);
    }
}
