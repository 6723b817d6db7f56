/*
 * Holds the SDK's shared state and drives startup. appData sets up utilities, logging, data, the
 * manifest check and the HTTP client. initSdk(Activity, ...) validates its arguments and stores
 * the activity, listeners and preferences. It then may request permissions, depending on the
 * REQUEST_PERMISSION value in appData, before the no-argument initSdk sets up the user and pay
 * centers and the update check. That second step reads the fields the first one stored, so the
 * order matters. Lifecycle callbacks go to YQUserCenter, and resume, pause and destroy also go to
 * YQPayCenter. Startup work is posted to the main thread through a lazily created Handler.
 */
package com.yq.sdk.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gz.utils.http.GzOkHttpClient;
import com.yq.sdk.common.bean.SdkParam;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.interfaces.YQExitListener;
import com.yq.sdk.common.interfaces.YQInitListener;
import com.yq.sdk.common.interfaces.YQLifeCycle;
import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.sdk.common.utils.AppConfigAdvUtil;
import com.yq.sdk.common.utils.DownLoadUIUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.PermissionUtils;
import com.yq.sdk.common.utils.SDKCheckUtils;
import com.yq.sdk.common.utils.SDKDataUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.common.view.MessageTipAlertDialog;
import com.yq.sdk.gamecenter.helper.PermissionHelper;
import com.yq.sdk.pay.YQPayCenter;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.inter.PayCallBack;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.bean.YQSubmitParams;
import com.yq.sdk.user.bean.YQUser;
import com.yq.sdk.user.interfaces.YQLoginListener;
import com.yq.sdk.user.interfaces.YQSwitchLoginListener;

import java.util.List;

public class YQSdk implements YQLifeCycle {
    private static YQSdk instance;
    /**
     * Set only by initSdk(Activity, ...) after validation. The permission requests, the refusal
     * dialog, exit and the no-argument initSdk all read it.
     */
    private Activity mActivity;
    private Handler mMainThreadHandler;
    /**
     * Written only by the appData task. Until it runs, isAllConfigReady is false and the gated
     * facade calls do nothing.
     */
    private boolean isSDKManifestOK = false;
    /**
     * Remembered so the appData task applies the level chosen by an earlier setDebug.
     */
    private boolean isDebug = false;
    private YQSwitchLoginListener mSwitchLoginListener;
    SharedPreferences preferences;
    YQInitListener mYQInitListener;
    DownLoadUIUtils downLoadUI;

    private YQSdk() {
    }

    /**
     * Locks on the class on every call and creates the instance lazily on first use.
     */
    public static YQSdk getInstance() {
        synchronized (YQSdk.class) {
            if (instance == null) {
                instance = new YQSdk();
            }
        }
        return instance;
    }

    public void initSdk(Activity activity,
                        YQInitListener listener,
                        YQSwitchLoginListener switchLoginListener) {

        // Posted even when already on the main thread, so it runs after the current message
        // finishes. Validation stops at the first failure and leaves later fields unset.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("yq sdk ==>", "initSdk");
                if (listener == null) {
                    LogUtils.e("initSdk", "initListener参数为空");
                    return;
                }
                mYQInitListener = listener;
                if (activity == null) {
                    LogUtils.e("initSdk", "activity参数为空");
                    mYQInitListener.initListener(0, "初始化失败，activity参数为空");
                    return;
                }
                mActivity = activity;
                if (switchLoginListener == null) {
                    LogUtils.e("initSdk", "switchLoginListener null");
                    mYQInitListener.initListener(0, "初始化失败，YQSwitchLoginListener 不能为空");
                    return;
                }
                mSwitchLoginListener = switchLoginListener;
                preferences = mActivity.getSharedPreferences(YQConstant.SHAREDPREFERENCES_CACHE_NAME, Context.MODE_PRIVATE);

                // Defaults to 0 when appData is absent or lacks the key, and 0 skips any
                // permission request.
                int requestPermission = 0;
                if (YQConstant.appData != null && YQConstant.appData.containsKey(YQConstant.REQUEST_PERMISSION)) {
                    requestPermission = YQConstant.appData.getInt(YQConstant.REQUEST_PERMISSION);
                }
                requestPermission(requestPermission);
            }
        });

    }


    /**
     * Mode 1 asks for the SDK's own denied permissions and mode 2 for all denied ones. Any other
     * value leaves the list null. A null or empty list goes straight to the no-argument initSdk.
     */
    private void requestPermission(int requestPermission) {
        List<String> permissionList = null;
        if (requestPermission == 1) {
            permissionList = PermissionUtils.getYQSDKDeniedPermissions();
        }
        if (requestPermission == 2) {
            permissionList = PermissionUtils.getDeniedPermissions();
        }
        if (permissionList == null || permissionList.size() <= 0) {
            initSdk();
            return;
        }

        if (permissionList.size() > 0) {
            String[] deniedPermissionArray = permissionList.toArray(new String[permissionList.size()]);
            PermissionHelper.request(mActivity,
                    new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted() {
                            initSdk();
                        }
                    },
                    new PermissionHelper.OnPermissionDeniedListener() {
                        @Override
                        public void onPermissionDenied(List<String> deniedPermissionList) {
                            // A null or empty denial list is treated as granted. A non-empty one
                            // gets one more round through requestPermissionAgain.
                            if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
                                requestPermissionAgain(deniedPermissionList);
                            } else {
                                initSdk();
                            }
                        }
                    },
                    deniedPermissionArray);
        } else {
            initSdk();
        }


    }

    public void appData(Application context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKUtils.init(context);
                SDKUtils.initLog(Boolean.TRUE);
                // Logging starts off here unless an earlier setDebug(true) asked for it.
                SDKUtils.controlLog(isDebug);
                SDKDataUtils.initSDKData(context);
                // Both flag checks read YQConstant.appData, so the result depends on that data
                // being loaded first.
                isSDKManifestOK = checkPermissionAndActivity(context);
                AppConfigAdvUtil.getFunctionSwitch(context);
                GzOkHttpClient.getInstance().initOkHttpUtils();

            }
        });
    }

    /**
     * If appData is null, both module flags default to true and both activity sets are checked. If
     * appData exists but lacks a key, that module is skipped. For example, with MODULE_USER true
     * and no MODULE_PAY, the result is the manifest check AND the user activity check.
     */
    private boolean checkPermissionAndActivity(Context context) {
        boolean isSDKOk = SDKCheckUtils.getInstance().isSDKManifestOK(context);
        boolean isUserOk = true;
        boolean userModuleConfig = YQConstant.appData != null ? YQConstant.appData.getBoolean(YQConstant.MODULE_USER, false) : true;
        if (userModuleConfig) {
            isUserOk = SDKCheckUtils.getInstance().checkActivitiesConfig(context, YQUserCenter.getInstance().getUserCenterAllActivities());
        }
        boolean isPayOk = true;
        boolean payModuleConfig = YQConstant.appData != null ? YQConstant.appData.getBoolean(YQConstant.MODULE_PAY, false) : true;
        if (payModuleConfig) {
            isPayOk = SDKCheckUtils.getInstance().checkActivitiesConfig(context, YQPayCenter.getInstance().getPayCenterAllActivities());
        }
        return isSDKOk && isUserOk && isPayOk;
    }


    /**
     * A null action is ignored. Every action is queued on the main looper, never run inline.
     */
    public void runOnUiThread(Runnable action) {
        if (action != null) {
            if (mMainThreadHandler == null) {
                mMainThreadHandler = new Handler(Looper.getMainLooper());
            }
            mMainThreadHandler.post(action);
        }
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        SDKUtils.controlLog(isDebug);
    }

    /**
     * initParams is checked first, so a missing initParams is logged even when the manifest check
     * also failed.
     */
    public boolean isAllConfigReady() {
        boolean flag = false;
        if (YQConstant.initParams == null) {
            Log.e("yq sdk ==>", "初始化参数为空");
        } else if (!isSDKManifestOK) {
            Log.e("yq sdk ==>", "配置出现异常");
        } else {
            flag = true;
        }
        return flag;
    }


    /*开放给游戏开发者使用*/
    public YQUser getUser() {
        return YQUserCenter.getInstance().getYQUser();
    }

    public void submitExtraData(YQSubmitParams params) {
        YQUserCenter.getInstance().submitExtraData(params);
    }

    /**
     * Uses mActivity, preferences and the listeners stored by initSdk(Activity, ...), and is
     * reached only through that path or the permission callbacks.
     */
    public void initSdk() {
        Log.d("yq sdk ==>", "init sdk 222");
        LogUtils.d("init sdk 222");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConfigAdvUtil.addLoadEnterApp(mActivity);

                YQUserCenter.getInstance().initUserCenter(mActivity, preferences, mYQInitListener, mSwitchLoginListener);
                YQPayCenter.getInstance().initPayCenter(mActivity);
                try {
                    downLoadUI = new DownLoadUIUtils(mActivity, mYQInitListener, preferences, null);
                    downLoadUI.CheckUpData();
                    // The broadcast is registered with the downLoadUI built just above. If the
                    // constructor or CheckUpData throws, this registration is skipped, but the
                    // user and pay centers are already initialized.
                    YQUserCenter.getInstance().initBroadcast(downLoadUI);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }
    public SdkParam getInitParam(){
        return  YQConstant.initParams;
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        YQUserCenter.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStart() {
        YQUserCenter.getInstance().onStart();
    }

    @Override
    public void onResume() {
        YQUserCenter.getInstance().onResume();
        YQPayCenter.getInstance().onResume();

    }

    @Override
    public void onPause() {
        YQUserCenter.getInstance().onPause();
        YQPayCenter.getInstance().onPause();

    }

    @Override
    public void onStop() {
        YQUserCenter.getInstance().onStop();

    }

    @Override
    public void onRestart() {
        YQUserCenter.getInstance().onRestart();
    }

    @Override
    public void onDestroy() {
        /*SDK釋放資源*/
        YQUserCenter.getInstance().onDestroy();
        YQPayCenter.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        YQUserCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void identify() {
        YQUserCenter.getInstance().identify();
    }

    public void login(YQLoginListener listener) {
        YQUserCenter.getInstance().login(listener);
    }

    public void logout() {
        YQUserCenter.getInstance().logout();
    }

    public void exit(YQExitListener listener) {
        YQUserCenter.getInstance().exit(listener);
    }

    public void pay(YQPayParam params, PayCallBack callBack) {
        YQPayCenter.getInstance().pay(params, callBack);
    }

    public void showFloatButton() {
        YQUserCenter.getInstance().showFloatButton();
    }

    public void hideFloatButton() {
        YQUserCenter.getInstance().hideFloatButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YQUserCenter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirming the dialog is its only action, and it ends the process through exit().
     */
    public void showCloseDialogRefusePermission() {
        LogUtils.w("showCloseDialogRefusePermission");
        MessageTipAlertDialog dialog = new MessageTipAlertDialog(mActivity);
        dialog.setTitleText("温馨提示")
                .setContentText("由于游戏缺少相关权限的授权，将无法正常运行！用户可以重启游戏或手动到设置界面进行授权。点击确定后，将会退出游戏！")
                .setConfirmText("确定")
                .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(MessageTipAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        exit();
                    }
                })
                .show();

    }

    /**
     * Finishes all tracked activities and the stored activity, then System.exit(0) kills the
     * process. The listener-based exit does not do this.
     */
    public void exit() {
        ActivityUtils.finishAllActivities();
        mActivity.finish();
        System.exit(0);
    }

    /**
     * This is the second and last request round. A grant or an empty denial continues to initSdk,
     * while any remaining denial shows the closing dialog.
     */
    public void requestPermissionAgain(List<String> deniedPermissionList) {
        LogUtils.i("requestPermissionAgain");
        String[] deniedPermissionArray = deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
        PermissionHelper.requestAgain(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                initSdk();
            }

        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied(List<String> deniedPermissionList) {
                if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
                    showCloseDialogRefusePermission();
                } else {
                    LogUtils.w("deniedPermissionList 为空，或者个数为零");
                    initSdk();
                }
            }

        }, deniedPermissionArray);

    }

    /**
     * Calls getActivityList twice, and returns 0 when it is null.
     */
    public int getActivityCount(){
        return SDKUtils.getActivityList()!=null ? SDKUtils.getActivityList().size() : 0;
    }

    /**
     * Only logs, then continues with initSdk; no dialog is shown.
     */
    public void showWarningSystemDialogPermissionDialog(Activity activity) {
        Log.w("yq sdk ==>", "showWarningSystemDialogPermissionDialog");
        initSdk();
    }

}
