/*
 * Central singleton that connects a host app to the SDK's plugins. onAppAttachBaseContext loads
 * developer settings and manifest metadata, and builds application listeners from class names
 * found there. appCreate and onAppConfigurationChanged then forward to those listeners.
 * init(Activity) stores the activity and, after an optional permission round, runs initSDK, which
 * posts device info, fetches URLs and starts each plugin. Activity lifecycle calls are recorded
 * and forwarded to registered activity callbacks, and result methods fan out to registered SDK
 * listeners. The application, activity, metadata, developer params and token are shared fields, so
 * the attach step and init must come before the getters that read them.
 */
package com.yq.fm.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.yq.fm.sdk.antiaddiction.YQFMAntiAddiction;
import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.bean.PayResult;
import com.yq.fm.sdk.bean.SDKParams;
import com.yq.fm.sdk.bean.UToken;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.deviceInfor.YQPostDeviceInfo;
import com.yq.fm.sdk.helper.PermissionDialogHelper;
import com.yq.fm.sdk.helper.PermissionHelper;
import com.yq.fm.sdk.identify.IdentifyInfo;
import com.yq.fm.sdk.inter.IActivityCallback;
import com.yq.fm.sdk.inter.IApplicationListener;
import com.yq.fm.sdk.inter.IYQFMSDKListener;
import com.yq.fm.sdk.permission.PermissionUtils;
import com.yq.fm.sdk.plugin.YQFMAnalytics;
import com.yq.fm.sdk.plugin.YQFMDownload;
import com.yq.fm.sdk.plugin.YQFMIdentify;
import com.yq.fm.sdk.plugin.YQFMPay;
import com.yq.fm.sdk.plugin.YQFMPermission;
import com.yq.fm.sdk.plugin.YQFMPush;
import com.yq.fm.sdk.plugin.YQFMShare;
import com.yq.fm.sdk.plugin.YQFMUser;
import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.fm.sdk.utils.UrlUtils;
import com.yq.fm.sdk.utils.YQFMAnalyticsUtils;
import com.yq.fm.sdk.utils.YQFMCheckUtils;
import com.yq.fm.sdk.verify.YQFMVerify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQFMSDK {
    private int uid;
    public UToken tokenData = null;

    private static final String DEFAULT_PKG_NAME = "com.yq.fm.sdk";
    /**
     * Cached ad channel; 0 means not yet resolved, so getADChannel looks it up again on every call
     * while it stays 0.
     */
    private int adchannel;               //广告渠道标识
    private int channel;
    private static final String AD_PREFIX = "ad_";
    private static final String LOGIC_CHANNEL_PREFIX = "yqfmchannel_";
    /**
     * Evaluates to "YQFM_APPLICATION_PROXY_NAME", a metadata key whose value is a comma-separated
     * list of listener class names.
     */
    private static final String APP_PROXY_NAME = "yqfm".toUpperCase() + "_APPLICATION_PROXY_NAME";
    /**
     * Evaluates to "YQFM_Game_Application", a metadata key holding a single listener class name
     * that is added after the proxies.
     */
    private static final String APP_GAME_NAME = "yqfm".toUpperCase() + "_Game_Application";

    private IdentifyInfo mIdentifyInfo = null;  // 实名认证信息
    /**
     * Highest-priority source in getURL; setAddress replaces the whole map, so it may become null,
     * which getURL checks for.
     */
    private Map<String, String> address = new HashMap<>();
    /**
     * Bound to the main looper at construction and never reassigned here, so runOnMainThread
     * always posts through it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private List<IYQFMSDKListener> listeners = new ArrayList<>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);
    /**
     * Rebuilt on every onAppAttachBaseContext call: proxies first, then the game application,
     * which is the order callbacks reach them.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);
    private Activity mActivity; // activity上下文对象
    private static YQFMSDK instance;
    private Bundle metaData = null;
    private Application application;
    private SDKParams developInfo;// 开发者参数
    public boolean isUpdate = true;
    public boolean isLogin = false;
    private boolean logcat = false;
    private SharedPreferences preferences;
    public InitResult initResult = null;

    /**
     * Stays true until setIsDenyEmulator is called with 0.
     */
    private boolean mIsDenyEmulator = true;

    private YQFMSDK() {

    }

    /**
     * Creates the instance on first call; every later call returns that same object.
     */
    public static YQFMSDK getInstance() {
        if (instance == null) {
            instance = new YQFMSDK();
        }
        return instance;
    }

    /**
     * Runs the network step before the plugin inits. It is reached from init, from the permission
     * callbacks and from showWarningSystemDialogPermissionDialog.
     */
    private void initSDK() {
        // 网络
        netWorking();

        // 插件
        loadPlugin();
    }

    /**
     * All inits share one try, so an exception from any plugin skips the plugins after it and is
     * only printed.
     */
    private void loadPlugin() {
        try {
            LogUtils.i("start load channel plugin info");
            YQFMPush.getInstance().init();
            YQFMUser.getInstance().init();
            YQFMPay.getInstance().init();
            YQFMShare.getInstance().init();
            YQFMIdentify.getInstance().init();
            YQFMAnalytics.getInstance().init();
            YQFMDownload.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void netWorking() {
        try {
            // Uses mActivity, so init must have set it. If posting throws, the URL fetch below is
            // skipped as well.
            YQPostDeviceInfo postInfo = new YQPostDeviceInfo(mActivity);
            postInfo.postToService();

            UrlUtils urlUtils = new UrlUtils();
            urlUtils.getAllUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty name or when the class can't be found or instantiated. The class
     * needs an accessible no-arg constructor.
     */
    private IApplicationListener newApplicationInstance(Application application, String className) {
        IApplicationListener applicationListener = null;
        if (className != null && !SDKTools.isNullOrEmpty(className)) {
            if (className.startsWith(".")) {
                // A relative name is made absolute, e.g. ".MyApp" becomes "com.yq.fm.sdk.MyApp".
                className = DEFAULT_PKG_NAME + className;
            }
            try {
                Class<?> applicationClass = Class.forName(className);
                applicationListener = (IApplicationListener) applicationClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return applicationListener;
    }

    // application初始化
    private void onAppCreate(Application application) {
        // 共享application
        setApplication(application);

        // Listeners were built during onAppAttachBaseContext; if that step did not run, the list
        // is empty and nothing is forwarded.
        for (IApplicationListener l : applicationListeners) {
            l.onProxyCreate();
        }
    }

    /**
     * 申请权限，用权限回调 确定是否初始化sdk
     *
     */
    private void requestPermission(int permissionType) {
        List<String> needPermissions = null;
        // Type 1 uses the SDK's own denied list and any other value uses the general one. init
        // only calls this with 1.
        if (permissionType == 1) {
            needPermissions = PermissionUtils.getYQFMDeniedPermissions();
        } else {
            needPermissions = PermissionUtils.getDeniedPermissions();
        }

        // A null or empty list means everything is granted, so the SDK initializes with no prompt.
        if (needPermissions != null && needPermissions.size() > 0) {
            if (needPermissions.size() > 0) {
                // 申请缺少的权限
                PermissionHelper.request(
                        mActivity,
                        new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                // 授权成功
                                initSDK();
                            }
                        },
                        new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                //授权失败，检查缺失的权限
                                if (deniedPermissions != null && deniedPermissions.size() >= 0) {
                                    // 如果存在失败,则再次申请被拒绝的权限
                                    requestPermissionAgain(deniedPermissions);
                                } else {
                                    //没有拒绝，初始化SDK
                                    initSDK();
                                }
                            }
                        }, needPermissions.toArray(new String[needPermissions.size()]));
            } else {
                initSDK();
            }
        } else {
            // 所有权限，用户已经授权，可以直接初始化sdk
            Log.i("yqfm sdk ==> ", "所有权限，用户已经授权，可以直接初始化sdk");
            initSDK();
        }
    }

    /**
     * 再次申请缺少的权限
     *
     */
    private void requestPermissionAgain(final List<String> deniedPermissions) {
        // Second and last prompt: if permissions are still denied, a dialog to close the game is
        // shown and initSDK is not called.
        PermissionHelper.requestAgain(
                mActivity,
                new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        // 授权成功
                        initSDK();
                    }
                },
                new PermissionHelper.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied(List<String> permissions) {
                        Log.w("yqfm sdk ==> ", "requestPermissionAgain -> onPermissionDenied");
                        // As in the first round, any non-null list, even an empty one, leads to
                        // the close dialog.
                        if (permissions != null && permissions.size() >= 0) {
                            // 有被拒绝的权限,显示关闭游戏的对话框
                            Log.w("yqfm sdk ==> ", "再次申请权限，任然有被拒绝的权限，将显示关闭游戏的对话框");
                            PermissionDialogHelper.showCloseDialogRefusePermission(mActivity);

                        } else {
                            // 没有被拒绝的权限,初始化SDK
                            Log.w("yqfm sdk ==> ", "被拒绝的权限为空，开始初始化SDK");
                            initSDK();
                        }
                    }
                }, deniedPermissions.toArray(new String[deniedPermissions.size()])
        );
    }

    private void startCheckGameActivity() {
        try {
            // Records "init" as a called API before checking the game activity. Failures are
            // printed and do not stop init.
            YQFMCheckUtils.getInstance().setApiList("init");
            YQFMCheckUtils.getInstance().checkGameActivity(mActivity);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @SuppressLint("NewApi")
    public void appCreate(Application application) {
        // A null application is only logged; listeners are not notified.
        if (application == null) {
            Log.e("YQFMSDK >>>>>>> ", "application 不能为空");
        } else {
            onAppCreate(application);
        }
    }

    /**
     * 获取广告渠道标识
     *
     * @return
     */
    public int getADChannel() {
        // Only a positive value counts as cached. Otherwise the value is parsed from the
        // ad-prefixed channel string, e.g. "12" gives 12. A non-numeric string makes
        // Integer.valueOf throw.
        if (adchannel > 0) {
            return adchannel;
        }
        String adStr = SDKTools.getAdChannel(application, AD_PREFIX);
        LogUtils.d("YQFMSDK", "adStr值：" + adStr);
        if (!TextUtils.isEmpty(adStr)) {
            adchannel = Integer.valueOf(adStr);
        } else {
            adchannel = 0;
        }
        return adchannel;
    }

    public Application getApplication() {
        // Falls back to SDKUtils.getApp() and keeps the result for later calls.
        if (application == null) {
            try {
                application = SDKUtils.getApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    public List<String> getChannelPermission() {
        // Asks the permission plugin twice, once to log the list and once to return it.
        LogUtils.w("channel need permissions", YQFMPermission.getInstance().channelNeedPermssion());
        return YQFMPermission.getInstance().channelNeedPermssion();
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * 获取游戏的版本code
     *
     * @return
     */
    public int getGameVersionCode() {
        int versionCode = 0;
        // The GameVersionCode metadata wins over the package version. A non-integer value makes
        // parseInt throw. The fallback reads the application field directly.
        String code = SDKTools.getMetaData(YQFMSDK.getInstance().getApplication(), "GameVersionCode");
        if (code != null) {
            versionCode = Integer.parseInt(code);
        } else {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public IdentifyInfo getIdentifyInfo() {
        return mIdentifyInfo;
    }

    /**
     * 获取逻辑渠道标识
     *
     * @return
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        // Same caching as getADChannel, using the logic-channel prefix instead.
        String logicStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(logicStr)) {
            channel = Integer.valueOf(logicStr);
        } else {
            channel = 0;
        }
        return channel;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * 获取子渠道号
     *
     * @return
     */
    public int getSubId() {
        // An absent SubId gives 0; a non-numeric one makes parseInt throw.
        String subId = SDKTools.getMetaData(YQFMSDK.getInstance().getApplication(), "SubId");
        int id;
        if (subId != null) {
            id = Integer.parseInt(subId);
        } else {
            id = 0;
        }
        return id;
    }

    /**
     * Lookup order is the address map, then developer params, then manifest metadata. The first
     * source holding the key wins, and null is returned if none holds it.
     */
    public String getURL(String key) {
        String url = null;
        if (address != null && address.containsKey(key)) {
            url = address.get(key);
        } else if (developInfo != null && developInfo.contains(key)) {
            url = developInfo.getString(key);
        } else if (SDKTools.getMetaData(YQFMSDK.getInstance().getApplication(), key) != null) {
            url = SDKTools.getMetaData(YQFMSDK.getInstance().getApplication(), key);
        }
        return url;
    }

    /**
     * 获取Token值
     *
     * @return
     */
    public UToken getUToken() {
        return tokenData;
    }

    /**
     * Reads the installed package's versionCode only, ignoring metadata. Returns 0 if the package
     * lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 0;
        PackageManager packageManager = application.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取游戏的版本名称
     *
     * @return
     */
    public String getVersionName() {
        // The GameVersionName metadata wins. Otherwise the package versionName is used, and
        // "1.0.0" is used only when the package lookup fails.
        String versionName = SDKTools.getMetaData(YQFMSDK.getInstance().getApplication(), "GameVersionName");
        if (versionName == null) {
            String defaultName = "1.0.0";
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = defaultName;
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    public void init(final Activity context) {
        // Set before anything else so that startCheckGameActivity and the posted task can use the
        // activity.
        mActivity = context;
        startCheckGameActivity();
        // Always posted, even when already on the main thread, so the permission or init step runs
        // on a later loop iteration.
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                preferences = context.getSharedPreferences(YQFMConstants.SP_SDK_CONFIG_NAME, Context.MODE_PRIVATE);
                int reqPermission = DevelopInfoUtils.getInstance().getReqPermission();
                final boolean isHasSplash = DevelopInfoUtils.getInstance().isHasSplash();
                // The SDK requests permissions itself only when reqPermission is 1 and no splash
                // screen exists. In every other case it initializes at once.
                if (reqPermission == 1
                        && !isHasSplash) {
                    requestPermission(reqPermission);
                } else {
                    Log.i("yqfm sdk ==> ", (isHasSplash ?
                            "已在闪屏界面申请权限了" :
                            "渠道sdk 已有权限申请功能"));
                    initSDK();
                }
            }
        });
    }

    /**
     * 实名制验证接口
     *
     * @return
     */
    public boolean isAuth() {
        // Auth is enabled when an auth URL comes from the developer info or from any getURL
        // source.
        return DevelopInfoUtils.getInstance().getAuthURL() != null ||
                getURL(YQFMConstants.KEY_AUTH_URL) != null;
    }

    public boolean isDenyEmulator() {
        return mIsDenyEmulator;
    }

    /**
     * Each activity lifecycle method records its own name as a called API, then forwards to every
     * registered callback in the order they were added.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YQFMCheckUtils.getInstance().setApiList("onActivityResult");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Meant for Application.attachBaseContext and must come before appCreate. setApplication keeps
     * only the first non-null application.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        //共享application
        setApplication(application);
        // Cleared so that a repeated attach rebuilds the list instead of adding duplicates.
        applicationListeners.clear();
        developInfo = DevelopInfoUtils.getInstance().initDevelopInfo(base);
        SDKUtils.init(application);
        // Logging is on only when the developer setting logcat equals 1.
        SDKUtils.initLog(DevelopInfoUtils.getInstance().getLogcat() == 1);
        LogUtils.w("yqfm_developer_config.properties", (developInfo != null ? developInfo.toString() : ""));
        PluginFactory.getInstance().loadPluginInfo(base);
        metaData = PluginFactory.getInstance().getMetaData(base);
        YQFMCheckUtils.getInstance().checkPermission();
        YQFMCheckUtils.getInstance().checkActivitys();

        // 创建代理的Application对象
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String metaValue = metaData.getString(APP_PROXY_NAME);
            // Empty entries are skipped, e.g. ".A,,com.x.B" yields ".A" (prefixed later) and
            // "com.x.B". A class that can't be created is dropped.
            String[] classnames = metaValue.split(",");
            for (String proxy : classnames) {
                if (!TextUtils.isEmpty(proxy)) {
                    LogUtils.w("add a new application listener:" + proxy);

                    IApplicationListener applicationListener = newApplicationInstance(application, proxy);
                    if (applicationListener != null) {
                        applicationListeners.add(applicationListener);
                    }
                }
            }
        }

        //游戏Application
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameApp = metaData.getString(APP_GAME_NAME);
            IApplicationListener gameApplication = newApplicationInstance(application, gameApp);
            if (gameApplication != null) {
                LogUtils.w("add a game application listener:" + gameApp);
                applicationListeners.add(gameApplication);
            }
        }

        // Gives the base context to each listener in list order, proxies before the game
        // application.
        for (IApplicationListener l : applicationListeners) {
            l.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener l : applicationListeners) {
            l.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * 实名制验证回调
     */
    public void onAuthResult(UToken uToken) {
        // uToken must be non-null. On success the uid and token are stored and an identity lookup
        // starts. Listeners are notified on both success and failure.
        if (uToken.isSuc()) {
            YQFMAnalyticsUtils.reportFunInvoked(YQFMAnalyticsUtils.ADDATA_TYPE_SDKLOGINSUC);
            uid = uToken.getUid();
            tokenData = uToken;
            LogUtils.i("UToken详情", "uid:" + uToken.getUid(), "uToken:" + uToken.getuToken());
            //调用实名认证
            YQFMIdentify.getInstance().getIdentifyInfo();
        } else {
            YQFMAnalyticsUtils.reportFunInvoked(YQFMAnalyticsUtils.ADDATA_TYPE_SDKLOGINFAIL);
        }

        for (IYQFMSDKListener l : listeners) {
            l.onAuthResult(uToken);
        }
    }

    public void onBackPressed() {
        YQFMCheckUtils.getInstance().setApiList("onBackPressed");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        YQFMCheckUtils.getInstance().setApiList("onConfigurationChanged");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate() {
        YQFMCheckUtils.getInstance().setApiList("onCreate");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onCreate();
            }
        }
    }

    public void onDestroy() {
        YQFMCheckUtils.getInstance().setApiList("onDestroy");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onDestroy();
            }
        }
    }

    /**
     * If any listener throws, the device goes to the home screen, all activities are finished and
     * the process exits. The inner catch exits too, e.g. when no activity is set.
     */
    public void onExitResult() {
        try {
            for (IYQFMSDKListener l : listeners) {
                l.onExitResult();
            }
        } catch (Exception e) {
            try {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                YQFMSDK.getInstance().getContext().startActivity(home);
                ActivityUtils.finishAllActivities();
                System.exit(0);
            } catch (Exception e2) {
                e2.printStackTrace();
                System.exit(0);
            }
        }
    }

    /**
     * The first call only stores the result without notifying listeners. Later calls notify
     * listeners and leave the stored result unchanged.
     */
    public void onInitResult(InitResult result) {
        if (initResult == null) {
            initResult = result;
        } else {
            LogUtils.i("初始化回调");
            for (IYQFMSDKListener l : listeners) {
                l.onInitResult(result);
            }
        }
    }

    /**
     * Without auth the login result goes nowhere.
     */
    public void onLoginResult(String jsonObj) {
        // 进行实名制验证
        if (isAuth()) {
            YQFMVerify.auth(jsonObj);
        }
    }

    public void onLogout() {
        // The anti-addiction timer is stopped before listeners hear of the logout.
        YQFMAntiAddiction.getInstance().stopTimer();
        for (IYQFMSDKListener l : listeners) {
            l.onLogout();
        }
    }

    public void onNewIntent(Intent intent) {
        YQFMCheckUtils.getInstance().setApiList("onNewIntent");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        YQFMCheckUtils.getInstance().setApiList("onPause");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onPause();
            }
        }
    }

    /**
     * CHANNEL_PAYSUC is reported on every call, whatever the result holds. A null result sends an
     * empty extension to analytics.
     */
    public void onPayResult(PayResult result) {
        //上报支付成功
        YQFMAnalyticsUtils.reportFunInvoked("CHANNEL_PAYSUC");
        if (YQFMAnalytics.getInstance().isSupport("paySuccess")) {
            YQFMAnalytics.getInstance().paySuccess(result != null ? result.getExtension() : "");
        }
        for (IYQFMSDKListener l : listeners) {
            l.onPayResult(result);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        YQFMCheckUtils.getInstance().setApiList("onRequestPermissionsResult");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart() {
        YQFMCheckUtils.getInstance().setApiList("onRestart");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onRestart();
            }
        }
    }

    /**
     * Generic code and message channel, passed to every listener unchanged.
     */
    public void onResult(int code, String msg) {
        for (IYQFMSDKListener l : listeners) {
            l.onResult(code, msg);
        }
    }

    public void onResume() {
        YQFMCheckUtils.getInstance().setApiList("onResume");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onResume();
            }
        }
    }

    public void onStart() {
        YQFMCheckUtils.getInstance().setApiList("onStart");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onStart();
            }
        }
    }

    public void onStop() {
        YQFMCheckUtils.getInstance().setApiList("onStop");
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                l.onStop();
            }
        }
    }

    public void openLogcat(boolean flag) {
        logcat = flag;
    }

    /**
     * The runOnUiThread branch runs only if the handler is null, which does not happen with the
     * field as initialized.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Null and already-registered callbacks (by equals) are ignored, so each one is called at most
     * once per event.
     */
    public void setActivityCallback(IActivityCallback l) {
        if (!activityCallbacks.contains(l) && l != null) {
            activityCallbacks.add(l);
        }
    }

    public void setAddress(Map<String, String> address) {
        // Stores the caller's map itself; getURL reads it from then on.
        this.address = address;
    }

    /**
     * 设置application 的引用
     *
     * @param application
     */
    public void setApplication(Application application) {
        // First non-null application wins. Later calls, such as the one from onAppCreate after
        // attach, leave it unchanged.
        if (this.application == null) {
            this.application = application;
        }
    }

    public void setIdentifyInfo(IdentifyInfo info) {
        mIdentifyInfo = info;
    }

    public void setIsDenyEmulator(int value) {
        // Any non-zero value enables it, e.g. 1 or -1; only 0 disables it.
        mIsDenyEmulator = value != 0;
    }

    public void setSDKListener(IYQFMSDKListener listener) {
        // Same rule as setActivityCallback: null and duplicates are skipped.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setUserId(int userId) {
        // 0 is ignored. Any other id replaces the whole token with a new one holding only that
        // uid; the uid field is not updated.
        if (userId != 0) {
            tokenData = new UToken();
            tokenData.setUid(userId);
        }
    }

    public void showWarningSystemDialogPermissionDialog(Activity activity) {
        LogUtils.w("isHasSplash:" + DevelopInfoUtils.getInstance().isHasSplash());
        // With a splash screen the flow returns to the game activity. Without one, the SDK
        // initializes directly.
        if (DevelopInfoUtils.getInstance().isHasSplash()) {
            ActivityUtils.jumpGameActivity(activity);
        } else {
            initSDK();
        }
    }

}
