/*
 * Template for a channel platform. The constructor stores the context and runs initPlatform, while
 * login and pay delegate to the abstract hooks. The other operations do nothing by default, so a
 * subclass overrides only what its channel supports.
 */
package com.syvidex.msdk.api.sdk;

import android.content.Context;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;

import java.util.HashMap;

/**
 * A channel platform the game runs on. Building it runs its init; CXGame calls the public
 * init/login/pay, which hand on to the platform's own initPlatform/loginPlatform/payPlatform.
 */
public abstract class Platform {

    /** The game activity the platform was built with. */
    protected Context platformContext;
    /** Set by setLogoutListener. */
    protected YXMResultListener logoutListn;

    public Platform(Context context, InitBean bean, YXMResultListener initListener) {
        platformContext = context;
        // initPlatform runs inside this constructor, before the subclass's own field initialisers
        // and constructor body, so it must not depend on them.
        init(initListener);
    }

    protected abstract void initPlatform(YXMResultListener initListener);

    protected abstract void loginPlatform(YXMResultListener loginListener);

    /**
     * customInfo is the order's platform extension (the channel's extension field), itemid its
     * product.
     */
    protected abstract void payPlatform(Context context, DSOrderBean order, String customInfo, String itemid,
            YXMResultListener payListener);

    public void init(YXMResultListener initListener) {
        initPlatform(initListener);
    }

    public void login(Context context, YXMResultListener loginListener) {
        // The context argument is not passed on; loginPlatform gets only the listener.
        loginPlatform(loginListener);
    }

    public void pay(Context context, DSOrderBean order, YXMResultListener payListener) {
        // A null order reaches payPlatform with null customInfo and null itemid; otherwise the
        // product name is what arrives as itemid.
        payPlatform(context, order, order == null ? null : order.getPlatformExt(),
                order == null ? null : order.getProductName(), payListener);
    }

    public void logout(Context context) {
    }

    public void changeAccount(Context context, YXMResultListener changeAccountListener) {
    }

    public void exitGame(Context context, YXMResultListener exitListener) {
    }

    /** 10 create role, 11 enter game, 12 level up; a platform without role reports ignores them. */
    public void reportData(int key, HashMap<String, String> info) {
    }

    public void setLogoutListener(YXMResultListener listener) {
        // Only stored; nothing in this class calls it, so a subclass must notify it itself.
        logoutListn = listener;
    }

    /** A platform that tells of account switches of its own overrides this. */
    public void setSwitchListener(YXMResultListener listener) {
    }
}
