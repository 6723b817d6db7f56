/*
 * Holds one shared user-session controller for the SDK. The game binds an activity through
 * initUserCenter, then login calls UserContainerActivity.login, and the resulting YQUser comes
 * back through setUser or switchLogin, which report to the game's listeners and show the floating
 * button. Most entry points post their work to the main looper, so their effects happen in post
 * order rather than at the call. The guards safety1 and safety gate most actions on a bound
 * activity, a distribution name and network access, and safety also needs a logged-in user.
 * Floating-button taps arrive through eventCode, and lifecycle hooks show, hide or destroy the
 * button.
 */
package com.yq.sdk.user;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.http.YQHttps;
import com.yq.sdk.common.interfaces.YQExitListener;
import com.yq.sdk.common.interfaces.YQInitListener;
import com.yq.sdk.common.interfaces.YQLifeCycle;
import com.yq.sdk.common.interfaces.YQUIDownloadListener;
import com.yq.sdk.common.receiver.NetworkConnectChangedReceiver;
import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.sdk.common.utils.DownLoadUIUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.common.utils.SharedPreferencesUtils;
import com.yq.sdk.common.utils.ToastUtils;
import com.yq.sdk.common.view.MessageTipAlertDialog;
import com.yq.sdk.user.activity.UserContainerActivity;
import com.yq.sdk.user.bean.YQLoginBean;
import com.yq.sdk.user.bean.YQSubmitParams;
import com.yq.sdk.user.bean.YQUser;
import com.yq.sdk.user.constants.UserConstant;
import com.yq.sdk.user.interfaces.DialogBackListener;
import com.yq.sdk.user.interfaces.FloatEventListener;
import com.yq.sdk.user.interfaces.YQLoginListener;
import com.yq.sdk.user.interfaces.YQSwitchLoginListener;
import com.yq.sdk.user.interfaces.YQWindowBackListener;
import com.yq.sdk.user.service.FloatViewService;
import com.yq.sdk.user.view.YQDialog;
import com.yq.sdk.user.view.YQQuickGameWindow;

/**
 * Acts as the float view's event listener, as the SDK lifecycle receiver and as the network
 * receiver's callback, so all three feed the same session state held here.
 */
public class YQUserCenter implements FloatEventListener, YQLifeCycle, NetworkConnectChangedReceiver.HasNetListener {
    /**
     * Lazily created by getInstance and then reused; every field below is shared by all callers
     * through this single object.
     */
    private static YQUserCenter instance;
    /**
     * Set true when a tourist declines the upgrade window in setUser or switchLogin, and reset to
     * false by initUserCenter.
     */
    public boolean isLogout;
    /**
     * The host activity bound in initUserCenter; safety1 refuses every guarded action while it is
     * null.
     */
    private Activity mActivity;
    NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;
    DownLoadUIUtils mDownLoadUIUtils;
    YQInitListener mYQInitListener;
    YQLoginListener mYQLoginListener;
    YQExitListener mYQExitListener;
    YQSwitchLoginListener mYQSwitchLoginListener;

    FloatViewService mFloatService;
    private static final int CENTER_VIEW = 0;

    private static final int SOCIAL_VIEW = 1;
    private static final int KEFU_VIEW = 2;
    private static final int HIDE_VIEW = 3;
    private static final int IDENTIFY_VIEW = 4;
    /**
     * Created on first use by runOnUiThread and bound to the main looper.
     */
    private Handler mMainThreadHandler;
    /**
     * The logged-in user; safety treats null or a uid of -1 as not logged in, so clearing this
     * disables the float menu actions.
     */
    private YQUser mYQUser;
    SharedPreferences preferences;
    /**
     * Cleared on init, on logout and when a tourist declines.
     */
    public String sessionId;
    /**
     * onResume shows the float button only when this is true and isHideFV is false.
     */
    public boolean isOnLine = false;
    /**
     * Set by the float menu's hide item and cleared by initUserCenter; while true, onResume and
     * showFloatButton keep the button hidden.
     */
    public boolean isHideFV;

    public boolean isfrist=false;
    // 浮标点击埋点标记
    public  String startTrack_Flag_02 = "";

    /**
     * The null check runs once outside the lock and again inside it, so concurrent first calls
     * still construct only one instance.
     */
    public static YQUserCenter getInstance() {
        if (instance == null) {
            synchronized (YQUserCenter.class) {
                if (instance == null) {
                    instance = new YQUserCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 安全防护
     */
    private boolean safety() {
        // Returns true to block the action. It first applies the environment checks in safety1,
        // then requires a user. For example, a user whose uid is -1 makes this return true, and
        // callers then do nothing.
        if (safety1()) {
            return true;
        }

        if (mYQUser == null || mYQUser.getUid() == -1) {
            Log.e("yq sdk ==>", "用户没有登录，请先登录！！！");
            LogUtils.e("safety", "用户没登录");
            return true;
        }
        return false;
    }

    /**
     * 安全防护一级
     */
    private boolean safety1() {
        // Checks, in order, the bound activity, a non-empty YQConstant.DIST_NAME and network
        // availability. Only the network failure also shows a toast to the player.
        if (mActivity == null) {
            LogUtils.e("safety1", "mActivity == null");

            return true;
        }
        if (TextUtils.isEmpty(YQConstant.DIST_NAME)) {
            LogUtils.e("safety1", YQConstant.class.getClass().getName(), "DIST_NAME == null");

            return true;
        }
        if (!YQHttps.isNetworkAvailable(SDKUtils.getApp())) {
            LogUtils.e("safety1", "网络异常");
            ToastUtils.showShortToast("没有网络，请检查网络状况。");
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no preferences were passed to initUserCenter; commit writes synchronously
     * on the calling thread.
     */
    private void saveBoolean(String key, boolean value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Posted to the main thread and guarded by safety, so the button is only torn down while a
     * user is still set.
     */
    protected void destroyFloatButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!safety()) {
                    Log.w("yq sdk ==>", "销毁浮标");
                    LogUtils.w("销毁浮标");
                    if (null != mFloatService) {
                        mFloatService.destoryView();
                    }
                }
            }
        });
    }

    @Override
    public void eventCode(int code) {
        // Codes 0 to 4 match the constants above, and any other code is ignored. The tracking flag
        // is set right after the page request is posted, before that request runs, and it stays
        // unchanged for the hide and identify items and when a page is switched off.
        switch (code) {
            case CENTER_VIEW:
                toUserCenter();
                startTrack_Flag_02 = "J-02";
                break;
            case SOCIAL_VIEW:
                // A stored switch value of "0", which is also the default when the key is absent,
                // keeps the community page closed and shows a placeholder toast instead.
                String sw_community = SharedPreferencesUtils.getString(mActivity, "sw_community", "0");
                if ("0".equals(sw_community)) {
                    LogUtils.w("悬浮球 社区 sw_community:" + sw_community);
                    Toast.makeText(mActivity, "敬请期待~", Toast.LENGTH_SHORT).show();
                } else {
                    toAppCommunity();
                    startTrack_Flag_02 = "J-03";
                }
                break;
            case KEFU_VIEW:
                String sw_customer = SharedPreferencesUtils.getString(mActivity, "sw_customer", "0");
                if (sw_customer.equals("0")) {
                    LogUtils.w("悬浮球 客服 sw_customer:" + sw_customer);
                    Toast.makeText(mActivity, "敬请期待~", Toast.LENGTH_SHORT).show();
                } else {
                    toCustomerService();
                    startTrack_Flag_02 = "J-04";
                }
                break;
            // Records the hide so that later onResume and showFloatButton calls keep the button
            // hidden until the next initUserCenter.
            case HIDE_VIEW:
                isHideFV = true;
                if (null != mFloatService) {
                    mFloatService.hideView();
                }
                break;
            case IDENTIFY_VIEW:
                toIdentify();
                break;
            default:
                break;
        }
    }

    /**
     * Drops the user and reports code 1 to the exit listener stored by exit(YQExitListener).
     */
    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mYQUser = null;
                if (null != mYQExitListener) {
                    mYQExitListener.ExitListener(1);
                }
            }
        });
    }

    /**
     * Nothing happens if no activity is bound. Otherwise the listener is stored on the main
     * thread, and the game either shows the H5 exit page or asks with a native dialog.
     */
    public void exit(YQExitListener yqExitListener) {
        LogUtils.w("exit game start");
        if (mActivity != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mYQExitListener = yqExitListener;
                    String sw_close = SharedPreferencesUtils.getString(mActivity.getApplicationContext(), "sw_close", "0");
                    // The H5 page needs sw_close set to "1" and safety1 to pass. With no network,
                    // safety1 shows its toast and the native dialog is used instead.
                    if (sw_close.equals("1") && !safety1()) {
                        LogUtils.w("调用H5退出界面");
                        UserContainerActivity.exit(mActivity);
                    } else {
                        final YQDialog dialog = new YQDialog(mActivity);
                        dialog.setTextTitles("提示", "是否退出游戏？", "确定", "取消");
                        dialog.setListener(new DialogBackListener() {
                            @Override
                            public void back(boolean flag) {
                                // Only a confirmed dialog with a stored listener leads to exit();
                                // cancelling just closes the dialog.
                                if (flag && null != mYQExitListener) {
                                    exit();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
    }

    //获取mActivity
    public Activity getActivity() {
        return mActivity;
    }

    //获取下载界面;
    public DownLoadUIUtils getDownLoadUI() {
        return mDownLoadUIUtils;
    }

    //获取preferences
    public SharedPreferences getPreferences() {
        return preferences;
    }

    //获取Activity名称
    public String[] getUserCenterAllActivities() {
        return UserConstant.ACTIVITYS;
    }

    //获取mYQInitListener
    public YQInitListener getYQInitListener() {
        return mYQInitListener;
    }

    //获取mYqUser
    public YQUser getYQUser() {
        return mYQUser;
    }

    /**
     * Called by the network receiver when connectivity returns, and re-runs the UI resource update
     * check.
     */
    @Override
    public void hasNet() {
        DownLoadUIUtils downLoadUI = getInstance().getDownLoadUI();
        // If initBroadcast never stored a downloader, a new one is built from this object's
        // activity, init listener and preferences, with no completion callback.
        if (null == downLoadUI) {
            downLoadUI = new DownLoadUIUtils(getInstance().getActivity(), getInstance().getYQInitListener(), getInstance().getPreferences(), null);
        }
        downLoadUI.CheckUpData();
    }

    /**
     * Posted and guarded by safety, so with no logged-in user the button is left as it is.
     */
    public void hideFloatButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!safety()) {
                    Log.w("yq sdk ==>", "隐藏浮标");
                    LogUtils.w("隐藏浮标");
                    if (null != mFloatService) {
                        mFloatService.hideView();
                    }
                }
            }
        });
    }

    /**
     * Public entry point for the same identify flow that the float menu triggers.
     */
    public void identify() {
        toIdentify();
    }

    //注册网络状态变化广播
    public void initBroadcast(DownLoadUIUtils mDownLoadUIUtils) {
        // Without a bound activity the downloader is not stored and no receiver is registered, so
        // initUserCenter must come first. onDestroy unregisters the receiver registered here.
        if (mActivity == null) {
            return;
        }
        this.mDownLoadUIUtils = mDownLoadUIUtils;
        mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        mNetworkConnectChangedReceiver.setHasNetListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(mNetworkConnectChangedReceiver, filter);
    }

    /**
     * Resets the logout flag, the session id and the hidden-button flag for a fresh session, but
     * keeps any existing user.
     */
    public void initUserCenter(Activity mActivity, SharedPreferences preferences, YQInitListener mYQInitListener, YQSwitchLoginListener listener) {
        this.mActivity = mActivity;
        this.mYQInitListener = mYQInitListener;
        this.mYQSwitchLoginListener = listener;
        this.preferences = preferences;
        this.isLogout = false;
        this.sessionId = null;
        isHideFV = false;
        // A failure to obtain the float service is only printed, which leaves mFloatService null;
        // every later use checks for null.
        try {
            mFloatService = FloatViewService.getInstance(mActivity);
            mFloatService.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Requires both an activity and preferences from initUserCenter, otherwise it returns without
     * a callback. The listener is stored on the main thread, where setUser and
     * setLoginFailCallback later read it.
     */
    public void login(YQLoginListener yqLoginListener) {
        LogUtils.w("start login");
        if (mActivity != null && preferences != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mYQLoginListener = yqLoginListener;
                    if (!safety1()) {
                        // When the local HTML login UI is missing, it is downloaded first, and
                        // this attempt ends here.
                        if (!UrlManager.existHtml(mActivity)) {
                            LogUtils.w("登录本地UI不存在，去加载UI资源");
                            DownLoadUIUtils loadUIUtils = new DownLoadUIUtils(mActivity, null, preferences, new YQUIDownloadListener() {
                                @Override
                                public void complete() {
                                    LogUtils.d("加载UI资源完毕，继续登录");
                                    // Re-enters login once the download completes, so the resource
                                    // check and the safety checks run again before the login page
                                    // opens.
                                    login(yqLoginListener);
                                }
                            });
                            loadUIUtils.CheckUpData();
                            return;
                        }
                        // Defaults to true until setUser saves false after the first successful
                        // login.
                        boolean isFirst = preferences.getBoolean(YQConstant.YQ_ISFIRSTLOGIN, true);
                        UserContainerActivity.login(mActivity, isFirst);
                    }
                }
            });
        }
    }

    /**
     * Hides the button rather than destroying it and clears the user. The session id is cleared
     * and the game's outlog callback fires only when an init listener was given.
     */
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isOnLine = false;
                isfrist = true;
                if (null != mFloatService) {
                    mFloatService.hideView();
                }
                mYQUser = null;
                if (mYQInitListener != null) {
                    sessionId=null;
                    mYQInitListener.outlog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult", "requestCode:" + requestCode, "resultCode:" + resultCode, "data:" + ((data != null && data.getExtras() != null) ? data.getExtras().toString() : " null"));
    }

    @Override
    public void onDestroy() {
        LogUtils.d("onDestroy");
        try {
            destroyFloatButton();
            // Cleared after the posted destroy, whose safety check needs the user.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mYQUser = null;
                }
            });
            // Unregistration happens right away on this thread, before the posted destroy and
            // clear run, and the receiver is nulled so a second onDestroy skips it.
            if (mNetworkConnectChangedReceiver != null) {
                mActivity.unregisterReceiver(mNetworkConnectChangedReceiver);
                mNetworkConnectChangedReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.d("onNewIntent");
    }

    @Override
    public void onPause() {
        LogUtils.d("onPause");
        // The button comes back in onResume, but only if the session is online and was not hidden
        // by the player.
        hideFloatButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("onRequestPermissionsResult", "requestCode:" + requestCode, "permissions:" + permissions, "grantResults:" + grantResults);
    }

    @Override
    public void onRestart() {
        LogUtils.d("onRestart");
    }

    @Override
    public void onResume() {
        LogUtils.d("onResume");
        // For example, isHideFV false with isOnLine true shows the button; any other combination
        // hides it.
        if (!isHideFV && isOnLine) {
            Log.i("yq sdk ==>", "isOnline is:" + isOnLine);
            showFloatButton();
        } else {
            LogUtils.w("isHideFV:" + isHideFV, "isOnLine:" + isOnLine);
            hideFloatButton();
        }
    }

    @Override
    public void onStart() {
        LogUtils.d("onstart");
    }

    @Override
    public void onStop() {
        LogUtils.d("onStop");
    }

    /**
     * Always posts, even from the main thread, so the runnable runs later in FIFO order with other
     * posted work; a null runnable is ignored.
     */
    public void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        mMainThreadHandler.post(runnable);

    }

    /**
     * Reports failure as code 0 with no bean to the listener stored by login.
     */
    public void setLoginFailCallback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("setLoginFailCallback");
                if (mYQLoginListener != null) {
                    mYQLoginListener.loginListener(0, null);
                }
            }
        });

    }

    /**
     * Receives the login result. A null user reports failure. Otherwise the user is stored before
     * anything else, so safety passes when showFloatButton runs.
     */
    public void setUser(final YQUser user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    LogUtils.e("登录失败，user is null");
                    if (mYQLoginListener != null) {
                        mYQLoginListener.loginListener(0, null);
                    }
                } else {
                    mYQUser = user;
                    // Saving false here makes the next login call pass isFirst as false.
                    saveBoolean(YQConstant.YQ_ISFIRSTLOGIN, false);
                    // Tourists must first answer the upgrade window, and success is reported only
                    // from its callback. With no bound activity the window is not shown and no
                    // result is reported.
                    if (user.isIsTourists()) {
                        if (mActivity != null) {
                            YQQuickGameWindow yqQuickGameWindow = new YQQuickGameWindow(mActivity);
                            yqQuickGameWindow.setListener(new YQWindowBackListener() {
                                @Override
                                public void back(boolean flag) {
                                    // Confirming reports code 1 with a bean copied from the user
                                    // and shows the button. Declining clears the session, sets
                                    // isLogout and reports nothing to the login listener.
                                    if (flag) {
                                        YQLoginBean yqLoginBean = new YQLoginBean();
                                        user.setIsTourists(true);
                                        yqLoginBean.setMobile(user.getMobile());
                                        yqLoginBean.setUid(user.getUid());
                                        yqLoginBean.setUserName(user.getUserName());
                                        yqLoginBean.setSessionId(user.getSessionId());
                                        LogUtils.w("setUser", "登录账号（游客）为" + yqLoginBean.toString());
                                        if (mYQLoginListener != null) {
                                            mYQLoginListener.loginListener(1, yqLoginBean);
                                        }
                                        showFloatButton();
                                    } else {
                                        isOnLine = false;
                                        isfrist = true;
                                        mYQUser = null;
                                        sessionId = null;
                                        YQUserCenter.getInstance().isLogout = true;
                                    }
                                }
                            });
                            yqQuickGameWindow.setTextInfo("您目前使用的是游客账号，为了账号的安全以及享受更好的服务，建议尽快升级为正式用户。");
                            yqQuickGameWindow.show();
                        }
                    } else {
                        // Regular users are reported at once as code 1, with the mobile, uid, user
                        // name and session id copied from the user.
                        YQLoginBean yqLoginBean = new YQLoginBean();
                        yqLoginBean.setMobile(user.getMobile());
                        yqLoginBean.setUid(user.getUid());
                        yqLoginBean.setUserName(user.getUserName());
                        yqLoginBean.setSessionId(user.getSessionId());
                        LogUtils.i("setUser", "登录账号（普通用户）为" + yqLoginBean.toString());
                        if (mYQLoginListener != null) {
                            mYQLoginListener.loginListener(1, yqLoginBean);
                        }
                        showFloatButton();
                    }
                }
            }
        });
    }

    /**
     * Sets the user directly on the caller's thread, unlike setUser, without posting, callbacks or
     * the first-login flag.
     */
    public void setYQUser(YQUser mYQUser) {
        this.mYQUser = mYQUser;
    }

    public void showFloatButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.d("showFloatButton", "isHideFV=" + isHideFV);
                    // The activity must still be alive, the player must not have hidden the
                    // button, and a user must be logged in. Any exception thrown here is only
                    // printed.
                    if (ActivityUtils.checkActivityLife(mActivity) && !isHideFV && !safety()) {
                        Log.i("yq sdk ==>", "showFloatButton");
                        LogUtils.d("showFloatButton", "登陆成功  显示浮标");
                        if (null != mFloatService) {
                            mFloatService.showView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void submitExtraData(final YQSubmitParams yqSubmitParams) {
    }

    /**
     * Follows the same path as setUser but reports to the switch-login listener. It does not save
     * the first-login flag or show the float button, and tourists get the window only while the
     * activity is alive.
     */
    public void switchLogin(YQUser user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    LogUtils.e("switchLogin", "切换账号失败，user=null");
                    if (mYQSwitchLoginListener != null) {
                        mYQSwitchLoginListener.switchLogin(0, null);
                    }
                } else {
                    mYQUser = user;
                    if (user.isIsTourists()) {
                        if (ActivityUtils.checkActivityLife(mActivity)) {
                            YQQuickGameWindow yqQuickGameWindow = new YQQuickGameWindow(mActivity);
                            yqQuickGameWindow.setListener(new YQWindowBackListener() {
                                @Override
                                public void back(boolean flag) {
                                    if (flag) {
                                        user.setIsTourists(true);
                                        YQLoginBean yqLoginBean = new YQLoginBean();
                                        yqLoginBean.setMobile(user.getMobile());
                                        yqLoginBean.setUid(user.getUid());
                                        yqLoginBean.setUserName(user.getUserName());
                                        yqLoginBean.setSessionId(user.getSessionId());
                                        LogUtils.w("switchLogin", "切换账号（游客）为" + yqLoginBean.toString());
                                        if (mYQSwitchLoginListener != null) {
                                            mYQSwitchLoginListener.switchLogin(1, yqLoginBean);
                                        }
                                    } else {
                                        isOnLine = false;
                                        isfrist = true;
                                        mYQUser = null;
                                        sessionId = null;
                                        YQUserCenter.getInstance().isLogout = true;
                                    }
                                }
                            });
                            yqQuickGameWindow.setTextInfo("您目前使用的是游客账号，为了账号的安全以及享受更好的服务，建议尽快升级为正式用户。");
                            yqQuickGameWindow.show();
                        }
                    } else {
                        YQLoginBean yqLoginBean = new YQLoginBean();
                        yqLoginBean.setMobile(user.getMobile());
                        yqLoginBean.setUid(user.getUid());
                        yqLoginBean.setUserName(user.getUserName());
                        yqLoginBean.setSessionId(user.getSessionId());
                        LogUtils.w("switchLogin", "切换账号（普通用户）为" + yqLoginBean.toString());
                        if (mYQSwitchLoginListener != null) {
                            mYQSwitchLoginListener.switchLogin(1, yqLoginBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * Like the other page openers below, this posts the request and opens the page only when
     * safety passes.
     */
    protected void toAppCommunity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!safety()) {
                    UserContainerActivity.toAppCommunity(mActivity);
                }
            }
        });
    }

    protected void toCustomerService() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!safety()) {
                    UserContainerActivity.toCustomerService(mActivity);
                }
            }
        });
    }

    protected void toIdentify() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!safety()) {
                    // A switch value of "0", which is also the default, means real-name
                    // verification is off, so only a placeholder toast appears.
                    String openRealName = SharedPreferencesUtils.getString(mActivity, "sw_loginRealName", "0");
                    if ("0".equals(openRealName)) {
                        Toast.makeText(mActivity, "敬请期待~", Toast.LENGTH_SHORT).show();
                        LogUtils.w("当前没有开始实名制");
                    } else {
                        LogUtils.w("toIdentify", "mYQUser:" + mYQUser.toString());
                        // A user value of "0" shows a notice that the account is already verified;
                        // any other value opens the identify page.
                        if ("0".equals(mYQUser.getOpenRealName())) {
                            MessageTipAlertDialog messageTipAlertDialog = new MessageTipAlertDialog(mActivity);
                            messageTipAlertDialog.setTitleText("温馨提示");
                            messageTipAlertDialog.setContentText("您已经实名了。");
                            messageTipAlertDialog.setConfirmText("知道了");
                            messageTipAlertDialog.show();
                        } else {
                            UserContainerActivity.toIdentify(mActivity);
                        }
                    }


                }
            }
        });
    }

    protected void toUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!safety()) {
                    Intent intent = new Intent(mActivity, UserContainerActivity.class);
                    // Passes whether the current user is a tourist under the "user" extra, so the
                    // center page can tell the two cases apart.
                    intent.putExtra("user", mYQUser.isIsTourists());
                    UserContainerActivity.UserCenter(mActivity, intent);
                }
            }
        });
    }
}
