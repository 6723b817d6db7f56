/*
 * Adapts the Platform base class to the shared Channel instance. Each operation stores the
 * caller's listener in a field and forwards the request to Channel.getInstance(). If init or pay
 * throws, the listener gets onFailture(1, message). A thrown exception from login or exit is only
 * printed, so the listener hears nothing. Logout relies on setLogoutListener having been called
 * first.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;

import java.util.HashMap;

public class MSDK extends Platform {

    private Context mContext;
    private boolean isSwitchAccount = false;
    private YXMResultListener pInitCallback;
    private YXMResultListener pLoginCallback;
    private YXMResultListener pLogoutCallback;
    private YXMResultListener pPayCallback;
    private YXMResultListener pSwitchCallback;
    private YXMResultListener pExitCallback;

    public MSDK(Context context, InitBean bean, YXMResultListener pInitCallback) {
        super(context, bean, pInitCallback);
    }

    @Override
    public void changeAccount(Context context, YXMResultListener callback) {
        pSwitchCallback = callback;
        isSwitchAccount = true;
        Channel.getInstance().changeAccount(callback);
    }

    @Override
    public void exitGame(Context context, YXMResultListener callback) {
        this.pExitCallback = callback;
        try {
            Channel.getInstance().exitPage(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //游戏初始化
    @Override
    protected void initPlatform(YXMResultListener pInitCallback) {
        mContext = this.platformContext;
        this.pInitCallback = pInitCallback;

        try {
            // The cast needs the platform context to be an Activity. Any other context throws
            // here, and the exception is reported to pInitCallback as a failed init.
            Channel.getInstance().init((Activity) mContext, pInitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            pInitCallback.onFailture(1, e.toString());
        }
    }

    //登录
    @Override
    protected void loginPlatform(YXMResultListener pLoginCallback) {
        this.pLoginCallback = pLoginCallback;
        try {
            // A failure here is only printed, unlike init and pay, so the login listener receives
            // no failure callback.
            Channel.getInstance().login(pLoginCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logout(Context context) {
        // Until setLogoutListener stores a listener, this check skips the Channel call, so logout
        // silently does nothing.
        if (pLogoutCallback != null) {
            Channel.getInstance().logout(pLogoutCallback);
        }

    }

    //支付
    @Override
    protected void payPlatform(Context context, DSOrderBean bean, String customInfo, String itemid, YXMResultListener pPayCallback) {
        this.pPayCallback = pPayCallback;

        try {
            Channel.getInstance().pay(customInfo, itemid, bean, pPayCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the same failure code 1 as init, so listeners cannot tell the two failures
            // apart by code alone.
            pPayCallback.onFailture(1, e.toString());
        }
    }

    // 11: enter game, 10: create role, 12: level up
    @Override
    public void reportData(int key, HashMap<String, String> info) {
        // A key other than 10, 11 or 12 matches no branch and is dropped without any report or
        // error.
        if (key == 11) {
            Channel.getInstance().enterGame(info);
        } else if (key == 10) {
            Channel.getInstance().createRole(info);

        } else if (key == 12) {
            Channel.getInstance().roleUpgrade(info);

        }
    }

    @Override
    public void setLogoutListener(YXMResultListener listener) {
        this.pLogoutCallback = listener;
        // The listener is kept locally for logout() and also registered with Channel, so logouts
        // started by the channel reach it too.
        Channel.getInstance().setLogoutCallback(listener);
    }

    @Override
    public void setSwitchListener(YXMResultListener listener) {
        this.pSwitchCallback = listener;
        // This shares the pSwitchCallback field with changeAccount, so whichever of the two runs
        // last decides the stored listener.
        Channel.getInstance().setSwitchCallback(listener);
    }


}
