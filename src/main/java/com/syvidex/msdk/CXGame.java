/*
 * Lazily made singleton that picks one Platform implementation by reflection in init and forwards
 * the game's account, payment, report and listener calls to it. It also forwards activity
 * lifecycle events to an optional CXLifeCycle, built by name in the constructor. init must build a
 * platform before any platform call, since until then platform is null. The lifecycle methods work
 * at any time, because each one checks for a missing forwarder.
 */
package com.syvidex.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.sdk.CXLifeCycle;
import com.syvidex.msdk.api.sdk.Platform;

import java.util.HashMap;

/**
 * The game's entry to the multi-SDK. It builds the platform by name (the channel SDK MSDK where the
 * build has it, else the publisher's own CXPlatform) and the lifecycle forwarder MLife, and hands
 * each call on to them.
 */
public class CXGame extends BaseYXMCore {

    /**
     * Order matters: the first class present wins, so MSDK is chosen whenever it is built in.
     */
    private static final String[] PLATFORMS = {
            "com.syvidex.msdk.api.sdk.MSDK", "com.syvidex.msdk.api.sdk.CXPlatform"};
    private static final String LIFE_CYCLE = "com.syvidex.msdk.api.sdk.MLife";

    private static CXGame instance;

    private Platform platform;
    private CXLifeCycle lifeCycle;

    private CXGame() {
        try {
            // If the class is absent or cannot be built, lifeCycle stays null and every lifecycle
            // method below does nothing.
            lifeCycle = (CXLifeCycle) Class.forName(LIFE_CYCLE).newInstance();
        } catch (Exception e) {
            sendLog("no lifecycle forwarder: " + e);
        }
    }

    public static synchronized CXGame getInstance() {
        if (instance == null) {
            instance = new CXGame();
        }
        return instance;
    }

    /** Builds the platform for this activity; building it runs the platform init. */
    public void init(Activity activity, YXMResultListener initListener) {
        // Only a missing class moves on to the next name; if neither is present, the method
        // returns without setting platform.
        for (String name : PLATFORMS) {
            Class<?> clazz;
            try {
                clazz = Class.forName(name);
            } catch (ClassNotFoundException absent) {
                continue;
            }
            try {
                sendLog("init platform " + name);
                // The platform needs a public constructor taking exactly Context, InitBean and
                // YXMResultListener. The activity is passed as the Context, and the Platform
                // constructor runs its init right away.
                platform = (Platform) clazz.getConstructor(Context.class, InitBean.class, YXMResultListener.class)
                        .newInstance(activity, new InitBean(), initListener);
            } catch (Exception e) {
                // A class that is present but fails to build ends the loop with this exception,
                // instead of falling back to the next name.
                throw new IllegalStateException("cannot build platform " + name, e);
            }
            return;
        }
    }

    public void login(Activity activity, YXMResultListener listener) {
        // Throws NullPointerException if init has not built a platform; the same holds for every
        // platform call below.
        platform.login(activity, listener);
    }

    public void changeAccount(Activity activity, YXMResultListener listener) {
        platform.changeAccount(activity, listener);
    }

    public void pay(Activity activity, DSOrderBean order, YXMResultListener listener) {
        platform.pay(activity, order, listener);
    }

    public void exitGame(Activity activity, YXMResultListener listener) {
        platform.exitGame(activity, listener);
    }

    /** 10 create role, 11 enter game, 12 level up. */
    public void reportData(int code, HashMap<String, String> data) {
        platform.reportData(code, data);
    }

    public void setLogoutListener(YXMResultListener listener) {
        platform.setLogoutListener(listener);
    }

    public void setSwitchListener(YXMResultListener listener) {
        platform.setSwitchListener(listener);
    }

    public void onCreate(Activity activity) {
        if (lifeCycle != null) lifeCycle.onCreate(activity);
    }

    public void onStart(Activity activity) {
        if (lifeCycle != null) lifeCycle.onStart(activity);
    }

    public void onRestart(Activity activity) {
        if (lifeCycle != null) lifeCycle.onRestart(activity);
    }

    public void onResume(Activity activity) {
        if (lifeCycle != null) lifeCycle.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (lifeCycle != null) lifeCycle.onPause(activity);
    }

    public void onStop(Activity activity) {
        if (lifeCycle != null) lifeCycle.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (lifeCycle != null) lifeCycle.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (lifeCycle != null) lifeCycle.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (lifeCycle != null) lifeCycle.onActivityResult(activity, requestCode, resultCode, data);
    }
}
