/*
 * Contract a channel binding fills: initSDK starts the channel and names what it supports, then
 * login, pay, submitExtraData, logout and exit are handed on to it, while state tracks its
 * progress through SDKState.
 */
package com.yq.fm.sdk;

import android.app.Activity;

import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.SDKParams;
import com.yq.fm.sdk.bean.UserExtraData;

/**
 * Base of a channel SDK binding (e.g. YQMWSdk). The user and pay adapters hold one as channelSdk
 * and hand their calls on to it.
 */
public abstract class ChannelSdk {

    /**
     * Declaration order matters: callers compare ordinals (StateIniting &lt; StateInited &lt;
     * StateLogin &lt;= StateLogined).
     */
    public enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    /**
     * Starts at StateDefault and is moved on by subclasses; being protected, it is seen only by
     * subclasses and this package.
     */
    protected SDKState state = SDKState.StateDefault;

    /**
     * Starts the channel SDK and returns the names of the methods it supports.
     */
    public abstract String[] initSDK(Activity activity, SDKParams params);

    protected abstract void initSdk(Activity activity);

    public abstract void parseSDKParams(SDKParams params);

    public abstract void setAllSdkListenser();

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract boolean submitExtraData(UserExtraData data);

    public abstract void pay(PayParams params);

    public abstract String getOrderExtension();
}
