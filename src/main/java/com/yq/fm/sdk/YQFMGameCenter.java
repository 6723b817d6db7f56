/*
 * Static facade that a game calls to reach the SDK singletons: account actions go to YQFMUser,
 * payment to YQFMPay, sharing to YQFMShare, identity checks to YQFMIdentify, and init, listener
 * setup and Activity lifecycle events go to YQFMSDK. init must run first, because onCreate and
 * onDestroy read the Activity back from YQFMSDK.getContext() to register and later unregister an
 * app foreground/background listener. Most methods log their name through LogUtils and then
 * forward unchanged.
 */
package com.yq.fm.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.Log;

import com.yq.fm.sdk.antiaddiction.YQFMAntiAddiction;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.ShareParams;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.permission.PermissionUtils;
import com.yq.fm.sdk.plugin.YQFMIdentify;
import com.yq.fm.sdk.plugin.YQFMPay;
import com.yq.fm.sdk.plugin.YQFMShare;
import com.yq.fm.sdk.plugin.YQFMUser;
import com.yq.fm.sdk.utils.AppUtils;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;

/**
 * yqfm sdk 工具类
 */
public class YQFMGameCenter
{

    /**
     * Public constructor; every member except isGranted is static, so an instance is needed only
     * to call isGranted.
     */
    public YQFMGameCenter()
    {

    }

    /**
     * 初始化
     * 
     * @param activity
     */
    public static void init(Activity activity)
    {
        Log.d("yqfm sdk ==> " , "sdk start init");
        // If YQFMSDK.getContext() returns null when onCreate runs, onCreate registers no
        // foreground/background listener.
        YQFMSDK.getInstance().init(activity);
    }

    /**
     * 游戏终止
     */
    public static void exit()
    {
        LogUtils.d("exit");

        YQFMUser.getInstance().exit();
    }

    /**
     * 登录
     */
    public static void login()
    {
        LogUtils.d("login");

        // The flag is set before YQFMUser.login() runs, so it is already true while login is in
        // progress and whatever the outcome is.
        YQFMSDK.getInstance().isLogin = true;
        YQFMUser.getInstance().login();
    }

    /**
     * 注销
     */
    public static void logout()
    {
        LogUtils.d("logout");

        // The anti-addiction timer is stopped before the user logout is forwarded, so the timer
        // stops even if the logout does not finish.
        YQFMAntiAddiction.getInstance().stopTimer();
        YQFMUser.getInstance().logout();
    }

    /**
     * 分享
     * 
     * @param params
     */
    public static void share(ShareParams params)
    {
        // Calling toString() here makes a null params throw NullPointerException before anything
        // is forwarded; the same holds in submitExtraData and orderAndPay.
        LogUtils.d("share->" + params.toString());
        YQFMShare.getInstance().share(params);
    }

    /**
     * 游戏角色数据上报接口
     * 
     * @param params
     */
    public static void submitExtraData(UserExtraData params)
    {
        LogUtils.d("submitExtraData->" + params.toString());

        YQFMUser.getInstance().submitExtraData(params);
    }


    /**
     * 支付
     * 
     * @param params
     */
    public static void orderAndPay(PayParams params)
    {
        LogUtils.d("orderAndPay->" + params.toString());

        // Both lookups run before the order is placed; their return values are not kept in this
        // method.
        YQFMSDK.getInstance().getIdentifyInfo();
        DevelopInfoUtils.getInstance().getCurrChannel();
        YQFMPay.getInstance().orderAndPay(params);
    }

    /**
     * 该游戏的方向
     */
    public static String getOrientation()
    {
        return DevelopInfoUtils.getInstance().getOrientation();
    }

    /**
     * 当前游戏的版本号
     * 
     * @return 版本号
     */
    public static int getApkVersionCode()
    {
        LogUtils.d("getApkVersionCode");
        return YQFMSDK.getInstance().getGameVersionCode();
    }

    /**
     * 当前游戏的版本名
     * 
     * @return 版本名
     */
    public static String getApkVersionName()
    {
        LogUtils.d("getApkVersionName");
        return YQFMSDK.getInstance().getVersionName();
    }

    /**
     * 注册SDK 回调监听
     */
    public static void setSDKListener(YQFMSDKListener listener)
    {
        LogUtils.d("setSDKListener");
        YQFMSDK.getInstance().setSDKListener(listener);
    }

    /**
     * 是否已实名认证
     */
    public static boolean isIdentify()
    {
        LogUtils.d("isIdentify");
        return YQFMIdentify.getInstance().isIdentify();
    }

    /**
     * 是否成年
     * 
     * @return true 成年
     */
    public static boolean isAudlt()
    {
        LogUtils.d("isAudlt");
        return YQFMIdentify.getInstance().isAudlt();
    }

    // 生命周期回调，转发给 YQFMSDK

    public static void onCreate()
    {
        LogUtils.d("onCreate");

        Activity activity = YQFMSDK.getInstance().getContext();
        if (activity != null)
        {
            // The anonymous listener captures the Activity and only logs its class name on each
            // foreground or background change.
            AppUtils.registerAppStatusChangedListener(activity, new SDKUtils.OnAppStatusChangedListener() {
                @Override
                public void onForeground()
                {
                    Log.i("YQFMSDK", "activity (" + (activity != null ? activity.getClass().getName() : "null") + ") foreground");
                }

                @Override
                public void onBackground()
                {
                    Log.i("YQFMSDK", "activity (" + (activity != null ? activity.getClass().getName() : "null") + ") background");
                }
            });
        }


        // The status listener is registered before the event reaches YQFMSDK.onCreate().
        YQFMSDK.getInstance().onCreate();
    }

    public static void onStart()
    {
        LogUtils.d("onStart");
        YQFMSDK.getInstance().onStart();
    }

    public static void onRestart()
    {
        LogUtils.d("onRestart");
        YQFMSDK.getInstance().onRestart();
    }

    public static void onResume()
    {
        LogUtils.d("onResume");
        YQFMSDK.getInstance().onResume();
    }

    public static void onPause()
    {
        LogUtils.d("onPause");
        YQFMSDK.getInstance().onPause();
    }

    public static void onStop()
    {
        LogUtils.d("onStop");
        YQFMSDK.getInstance().onStop();
    }

    public static void onDestroy()
    {
        LogUtils.d("onDestroy");
        Activity activity = YQFMSDK.getInstance().getContext();
        // This undoes the registration made in onCreate, again using the Activity from
        // getContext(); a null context skips the unregistering.
        if (activity != null) {
            AppUtils.unregisterAppStatusChangedListener(activity);
        }
        // The listener is removed before YQFMSDK.onDestroy() runs, which reverses the order used
        // in onCreate.
        YQFMSDK.getInstance().onDestroy();
    }

    public static void onBackPressed()
    {
        LogUtils.d("onBackPressed");
        YQFMSDK.getInstance().onBackPressed();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogUtils.d("onActivityResult");
        YQFMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike the other lifecycle forwards, this one writes no log line and passes the arrays
     * through unchanged.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult)
    {
        YQFMSDK.getInstance().onRequestPermissionsResult(requestCode, permission, grantResult);
    }

    public static void onNewIntent(Intent intent)
    {
        LogUtils.d("onNewIntent");
        YQFMSDK.getInstance().onNewIntent(intent);
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        LogUtils.d("onConfigurationChanged");
        YQFMSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 权限是否已授予
     */
    public boolean isGranted(String permission)
    {
        return PermissionUtils.isGranted(permission);
    }
}
