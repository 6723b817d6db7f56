/*
 * Bridges the framework's channel contract to the YQ game center. YQMWUser drives this singleton
 * through initSDK, login, logout, pay and exit, and YQGameCenter answers through the listener
 * methods it implements. The inherited state field records progress through the default, initing,
 * inited, login and logined states, and gates login. Each outcome is forwarded to YQFMSDK as a
 * numeric onResult code plus a typed callback such as onInitResult, onLoginResult, onPayResult or
 * onLogout. The login bean stored on success supplies the account fields of later payments.
 */
package com.yq.fm.sdk.yqmw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.yq.fm.sdk.ChannelSdk;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.PayResult;
import com.yq.fm.sdk.bean.SDKParams;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.inter.IActivityCallback;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.NetworkUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.common.interfaces.YQExitListener;
import com.yq.sdk.common.interfaces.YQInitListener;
import com.yq.sdk.gamecenter.YQGameCenter;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.bean.YQPayResult;
import com.yq.sdk.pay.inter.PayCallBack;
import com.yq.sdk.user.bean.YQLoginBean;
import com.yq.sdk.user.bean.YQSubmitParams;
import com.yq.sdk.user.interfaces.YQLoginListener;
import com.yq.sdk.user.interfaces.YQSwitchLoginListener;

public class YQMWSdk extends ChannelSdk implements YQLoginListener,
        YQExitListener, YQInitListener, YQSwitchLoginListener {
    private static YQMWSdk instance;
    private Activity mActivity;
    /**
     * Resolves to "YQFM_SDK_VERSION_NAME", the key parseSDKParams looks up in SDKParams.
     */
    private static final String YQSDK_VERSION_NAME = "yqfm"
            .toUpperCase() + "_SDK_VERSION_NAME";//sdk版本
    /**
     * Filled by parseSDKParams during initSDK and sent as platformVersion in the login result
     * string.
     */
    private String mYQSDKVersionName ;//sdk版本名

    /**
     * Set only by a successful login callback; getYQPayParam falls back to empty account fields
     * while it is null.
     */
    private YQLoginBean mYQLoginBean;
    public static final String LOG_TAG = "yqmw sdk ==>";//日志
    public static final String SDK_NAME = "yq";

    /**
     * Remembers a login requested before init finished, so initListener can replay it once init
     * succeeds; initSDK clears it.
     */
    private boolean hasLoginRequest = false;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private YQMWSdk() {
        state = SDKState.StateDefault;
    }

    /**
     * When offline, reports code 0 to the framework and returns false, so callers drop the request
     * without calling the YQ SDK.
     */
    private boolean checkNetWork() {
        boolean res = NetworkUtils.isConnected();
        if (!res)
            YQFMSDK.getInstance().onResult(0, "当前网络不可用");
        return res;
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock before
     * constructing.
     */
    public static YQMWSdk getInstance() {
        if (instance == null) {
            synchronized (YQMWSdk.class) {
                if (instance == null) {
                    instance = new YQMWSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the framework's pay fields into the YQ form, returning null for null input so that
     * pay can report code 11.
     */
    private YQPayParam getYQPayParam(PayParams params) {
        if (params == null) {
            return null;
        }
        YQPayParam yqPayParams = new YQPayParam();

        //用户登录的账号相关信息
        yqPayParams.setUid(mYQLoginBean != null ? mYQLoginBean.getUid()+"" : "");
        yqPayParams.setAccount(mYQLoginBean != null ? mYQLoginBean.getUserName() : "");
        yqPayParams.setSessionId(mYQLoginBean != null ? mYQLoginBean.getSessionId() : "");

        // The amount is unit price times quantity: price 6 with buyNum 3 gives 18.
        yqPayParams.setAmount(params.getPrice() * params.getBuyNum());//支付金额
        yqPayParams.setProductId(params.getProductId());//商品id
        yqPayParams.setProductName(params.getProductName());//商品名称
        yqPayParams.setProductDesc(params.getProductDesc());//商品描述

        yqPayParams.setCpOrderNo(params.getOrderID());//CP的订单编号
        yqPayParams.setRoleId(params.getRoleId());//游戏中角色id
        yqPayParams.setRoleName(params.getRoleName());//游戏中角色名
        yqPayParams.setServerId(params.getServerId());//游戏中的serverid
        return yqPayParams;
    }



    /**
     * Code 1 means the YQ exit succeeded: state drops back to inited, and the framework gets code
     * 33 and then onExitResult. Code 0 reports code 34, and any other code is ignored.
     */
    @Override
    public void ExitListener(int code) {
        switch (code) {
            case 0:
                Log.w(LOG_TAG, "yq sdk exit failed");
                YQFMSDK.getInstance().onResult(34, "yq sdk exit failed");
                return;
            case 1:
                state = SDKState.StateInited;
                YQFMSDK.getInstance().onResult(33, "yq sdk exit success");
                YQFMSDK.getInstance().onExitResult();
                return;
        }

    }

    @Override
    public void exit() {
        YQGameCenter.exit(this);
    }

    @Override
    public String getOrderExtension() {
        return null;
    }


    /**
     * A failed init resets state to default and reports code 2. Success is handled on the main
     * thread, where state becomes inited before the framework hears code 1. That lets a login
     * replayed from hasLoginRequest pass the state check in login().
     */
    @Override
    public void initListener(int code, String msg) {
        LogUtils.w("init listener", "code:" + code,"msg:" + msg);
        switch (code) {
            case 0:
                Log.d(LOG_TAG, "yq sdk init fail");
                state = SDKState.StateDefault;
                YQFMSDK.getInstance().onResult(2, "yq sdk init fail");
                return;
            case 1:
                YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(LOG_TAG, "yq sdk init success");

                        state = SDKState.StateInited;

                        InitResult initResult = new InitResult(false);
                        YQFMSDK.getInstance().onInitResult(initResult);
                        YQFMSDK.getInstance().onResult(1, "yq sdk init success");
                        if (hasLoginRequest) {
                            LogUtils.w("重新调用登录方法");
                            // login() runs before the flag is cleared; it sees the inited state
                            // and starts a real login rather than deferring again.
                            login();
                            hasLoginRequest = false;
                        }
                    }
                });
                return;
        }

    }

    @Override
    public String[] initSDK(Activity activity, SDKParams params) {
        // Marking the state as initing before the YQ call means a login that arrives in between is
        // deferred rather than sent.
        this.state = SDKState.StateIniting;
        this.hasLoginRequest = false;
        mActivity = activity;
        this.parseSDKParams(params);
        initSdk(activity);
        // Method names that YQMWUser registers as supported for this channel.
        return new String[]{"login", "logout", "exit", "submitExtraData"};
    }


    @Override
    protected void initSdk(Activity activity) {
        // Registers lifecycle forwarding with YQFMSDK before initializing the YQ SDK, and passes
        // this object for both listener arguments. It uses mActivity, so initSDK must have stored
        // it first.
        setAllSdkListenser();

        YQGameCenter.initSdk(mActivity, this, this);
    }

    @Override
    public void login() {
        if (checkNetWork()) {
            // States ordered before StateInited defer the request. States after it, up to and
            // including StateLogined, mean a login is underway or done, and the call is ignored.
            // Only the inited state, or states ordered after StateLogined, start a new YQ login.
            if (state.ordinal() < SDKState.StateInited.ordinal()) {
                Log.w(LOG_TAG, "yq sdk 还没有初始化成功");
                hasLoginRequest = true;
            } else {
                LogUtils.w("state:" + state);
                if (state.ordinal() > SDKState.StateInited.ordinal()
                        && state.ordinal() <= SDKState.StateLogined
                        .ordinal()) {
                    Log.w(LOG_TAG, "yq sdk 正在登录中或已经登录了");
                } else {
                    // Set before calling YQ so that a second login call during the flow is
                    // ignored.
                    state = SDKState.StateLogin;
                    YQGameCenter.login(this);
                }
            }
        }
    }

    //登录回调
    @Override
    public void loginListener(int loginCode, YQLoginBean loginBean) {
        // A failure returns state to inited so login can be retried, and reports code 5. A success
        // stores the bean and, after code 4, sends a query-style string such as
        // sessionId=abc&yqSVCode=1.0.0&platformVersion=1.0.0 when no version parameter was given.
        switch (loginCode) {
            case 0:
                state = SDKState.StateInited;
                YQFMSDK.getInstance().onResult(5, "yq sdk login fail");
                return;
            case 1:

                state = SDKState.StateLogined;
                this.mYQLoginBean = loginBean;

                String result = "sessionId=" + loginBean.getSessionId() +
                        "&yqSVCode=" + "1.0.0" +
                        "&platformVersion=" + mYQSDKVersionName;

                LogUtils.i("loginListener", "YQLoginBean:" + this.mYQLoginBean.toString(),"result:" + result);
                YQFMSDK.getInstance().onResult(4, "yq sdk login success");
                YQFMSDK.getInstance().onLoginResult(result);
                return;

        }

    }

    @Override
    public void logout() {
        if(checkNetWork()){
            YQGameCenter.logout();
        }
    }

    @Override
    public void outlog() {
        // Returns state to inited and reports code 8 plus onLogout to the framework.
        Log.d(LOG_TAG, "sdk logout success");
        state = SDKState.StateInited;
        YQFMSDK.getInstance().onResult(8, "yq sdk logout success");
        YQFMSDK.getInstance().onLogout();
    }


    @Override
    public void parseSDKParams(SDKParams params) {
        // Defaults to "1.0.0" when the key is absent.
        this.mYQSDKVersionName = params
                .contains(YQSDK_VERSION_NAME) ? params.getString(YQSDK_VERSION_NAME)
                : "1.0.0";
    }

    @Override
    public void pay(final PayParams payParams) {
        // An offline device or null parameters end the call, and the framework hears code 0 or
        // code 11 respectively.
        if(checkNetWork()){
            YQPayParam yqPayParams = getYQPayParam(payParams);
            if (yqPayParams == null) {
                YQFMSDK.getInstance().onResult(11, "支付参数不能为空");
                return;
            }else{
                LogUtils.w("YQMWSDK yqPayParams:", yqPayParams.toString());
                YQGameCenter.pay(yqPayParams, new PayCallBack() {

                    @Override
                    public void onPayFail(String error) {
                        LogUtils.w(error);
                        // The failure detail only goes to the log; the framework gets a fixed code
                        // 11 message.
                        YQFMSDK.getInstance().onResult(11, "yqsdk pay fail");
                    }

                    @Override
                    public void onPaySuccess(YQPayResult yqPayResult) {
                        // The product fields come from the original request, captured as final,
                        // and the full YQ result is attached as JSON in the extension.
                        PayResult payResult = new PayResult();
                        payResult.setProductID(payParams.getProductId());
                        payResult.setProductName(payParams.getProductName());
                        payResult.setExtension(new Gson().toJson(yqPayResult));

                        YQFMSDK.getInstance().onResult(10, "yqsdk pay success");
                        YQFMSDK.getInstance().onPayResult(payResult);
                    }
                });
            }
        }

    }


    @Override
    public void setAllSdkListenser() {
        // Forwards activity lifecycle events to YQGameCenter; back-press, configuration and create
        // events are not forwarded.
        YQFMSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                YQGameCenter.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onDestroy() {
                // Resetting to default means a later login is deferred until init succeeds again.
                state = SDKState.StateDefault;
                YQGameCenter.onDestroy();
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Returns whatever YQGameCenter reports for the key, with this SDK object passed
                // alongside the key code.
                return YQGameCenter.onKeyDown(keyCode, YQMWSdk.this);
            }

            @Override
            public void onNewIntent(Intent intent) {
                YQGameCenter.onNewIntent(intent);
            }

            @Override
            public void onPause() {
                YQGameCenter.onPause();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                YQGameCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onRestart() {
                YQGameCenter.onRestart();
            }

            @Override
            public void onResume() {
                YQGameCenter.onResume();
                LogUtils.w("Activity个数：" + SDKUtils.getActivityList().size());
            }

            @Override
            public void onStart() {
                YQGameCenter.onStart();
            }

            @Override
            public void onStop() {
                YQGameCenter.onStop();
            }
        });
    }

    /**
     * 上报信息
     */
    @Override
    public boolean submitExtraData(UserExtraData data) {
        YQSubmitParams yqSubParams = new YQSubmitParams();
        YQGameCenter.submitExtraData(yqSubParams);
        return false;
    }

    /**
     * Treats an account switch like a logout: state returns to inited, and the framework gets code
     * 8 and onLogout.
     */
    @Override
    public void switchLogin(int switchCode, YQLoginBean loginBean) {
        Log.d(LOG_TAG, "sdk logout success");
        state = SDKState.StateInited;
        YQFMSDK.getInstance().onResult(8, "yq sdk logout success");

        YQFMSDK.getInstance().onLogout();
    }
}
