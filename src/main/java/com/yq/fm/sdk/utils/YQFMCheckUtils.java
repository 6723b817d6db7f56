/*
 * Records which SDK entry points, result callbacks and activity lifecycle hooks the host app has
 * called, and checks them, together with the app's manifest, against the names the SDK expects.
 * Names reach the singleton through setApiList, which also stamps each first call with a time; the
 * first onResume triggers an ordering check on those times and a background load of names saved by
 * earlier runs. Saved and current names are written to one comma-joined SharedPreferences string
 * on every host pause and after each full check. Problems are logged and, for lifecycle and launch
 * issues, shown in a delayed dialog.
 */
package com.yq.fm.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.adapter.ActivityCallbackAdapter;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.helper.AlertDialogHelper;
import com.yq.fm.sdk.impl.YQFMSDKDefaultSDK;
import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.sdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YQFMCheckUtils {
    // Copy-on-write: the pause save and the status load read and change these on their own threads.
    public List<String> apiList = new CopyOnWriteArrayList<String>();
    /**
     * Wall-clock milliseconds of the first recorded call for each name; later calls with the same
     * name are ignored by setApiList, so the first timestamp is kept.
     */
    public Map<String,Long> apiTimeList = new HashMap<>();
    /**
     * Names loaded from the stored string of earlier runs, so a check passes for an API called in
     * any earlier session too.
     */
    private List<String> apiOldList = new CopyOnWriteArrayList<String>();
    private static YQFMCheckUtils instance = null;

    public YQFMCheckUtils() {
        // Registering here means the first getInstance call is what hooks pause-time saving; each
        // pause then rewrites the stored list.
        YQFMSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                saveApiStatus();
            }
        });
    }

    /**
     * Lazily created on first use and shared afterwards; callers must go through this rather than
     * the public constructor or a second pause callback is registered.
     */
    public static YQFMCheckUtils getInstance() {
        if (null == instance) {
            instance = new YQFMCheckUtils();
        }
        return instance;
    }

    /**
     * Returns true only if every entry point and every required lifecycle method has been seen now
     * or in a stored run; missing callbacks are logged and reported as "0" but leave the result
     * unchanged. The full "1"/"0" map goes to checkAllApi.
     */
    public boolean checkApiList(){
        Map<String,String> apiResult = new HashMap<>();
        boolean result = true;

        String [] entryPoints = {"init", "login", "logout", "submitExtraData", "exit"};
        for (String api : entryPoints) {
            if(apiList.contains(api) || apiOldList.contains(api)){
                apiResult.put(api, "1");
            }else{
                result = false;
                LogUtils.e("接口检查", api + "接口还没调用,请检查是否正确接入！");
                apiResult.put(api, "0");
            }
        }

        String [] callbacks = {"onInitResult", "onAuthResult", "onLogout", "onExitResult","onPayResult"};
        for (String api : callbacks) {
            if(apiList.contains(api) || apiOldList.contains(api)){
                apiResult.put(api, "1");
            }else{
                LogUtils.e("接口检查", api + "接口还没调用,请检查是否正确接入！");
                apiResult.put(api, "0");
            }
        }

        String [] lifecycleMethods = {"onCreate", "onStart", "onResume","onPause","onStop","onRestart","onNewIntent","onBackPressed","onActivityResult","onConfigurationChanged"};
        for (String api : lifecycleMethods) {
            // onConfigurationChanged and onBackPressed are optional and always reported as done
            if (api.equals("onConfigurationChanged") || api.equals("onBackPressed")){
                if (apiList.contains(api) || apiOldList.contains(api)) {
                    apiResult.put(api, "1");
                }else {
                    apiResult.put(api, "1");
                }
            }else{
                if(apiList.contains(api) || apiOldList.contains(api)){
                    apiResult.put(api, "1");
                }else{
                    result = false;
                    LogUtils.e("接口检查", api + "接口还没调用,请检查是否正确接入！");
                    apiResult.put(api, "0");
                }
            }
        }
        // Persists the merged list before reporting, so names seen in this run count for later
        // sessions.
        saveApiStatus();
        YQFMSDKDefaultSDK.getInstance().checkAllApi(apiResult);
        return result;
    }

    /**
     * Compares manifest activity class names against YQFMConstants.SDK_ACTIVITYS, logging each one
     * that is absent; the result stays false if the package lookup throws.
     */
    public boolean checkActivitys(){
        boolean result = false;
        try {
            String packageName = YQFMSDK.getInstance().getApplication().getPackageName();
            Context context = YQFMSDK.getInstance().getApplication();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activitys = packageInfo.activities;
            boolean allDeclared = true;
            List<String> activityInfoList = new ArrayList<String>();
            for (ActivityInfo a : activitys) {
                activityInfoList.add(a.name);
            }
            LogUtils.e("Acitivtys Check ", ">>>>>>>>Checking Acitivtys config start>>>>>>>>");
            for (String s : YQFMConstants.SDK_ACTIVITYS) {
                if (!activityInfoList.contains(s)) {
                    allDeclared = false;
                    LogUtils.e("Acitivtys Check ", "\"" + s + "\"isn't configed, it must be configed");
                }
            }
            LogUtils.e("Acitivtys Check ", "<<<<<<<Check Acitivtys config end<<<<<<<<");
            result = allDeclared;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same pattern as checkActivitys, but over the permissions the manifest requests and
     * YQFMConstants.SDK_PERMISSIONS.
     */
    public  boolean checkPermission(){
        boolean result = false;
        try {
            String packageName = YQFMSDK.getInstance().getApplication().getPackageName();
            PackageInfo packageInfo = YQFMSDK.getInstance().getApplication().getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            boolean allDeclared = true;
            LogUtils.e("Permissions Check", ">>>>>>>>>Checking Permission start>>>>>>>>");
            List<String> permissionsList = Arrays.asList(permissions);
            for (String s : YQFMConstants.SDK_PERMISSIONS) {
                if (!permissionsList.contains(s)) {
                    allDeclared = false;
                    LogUtils.e("Check Permissions ", "\"" + s + "\" isn't configed!");
                }
            }
            LogUtils.e("Permissions Check ", "<<<<<<<<Check  Permission end<<<<<<<<");
            result = allDeclared;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on the first onResume and compares first-call times: init must exist and must not come
     * after onStart or onResume. For example init at 1000 ms and onStart at 900 ms fails the
     * onStart test. It stops at the first problem, so at most one dialog is queued.
     */
    public void checkApiTime() {
        Long initTime = 0l;
        Long onStartTime = 0l;
        Long onResumeTime = 0l;
        String initStr = "init";
        String onStartStr = "onStart";
        String onResumeStr = "onResume";
        // A missing init at this point means onResume arrived with no init recorded, so the later
        // comparisons are skipped.
        if (apiTimeList.containsKey(initStr)) {
            initTime = apiTimeList.get(initStr);
        } else {
            LogUtils.e("yqfm".toUpperCase() + "SDK_"+initStr, "onResume结束，但没执行sdk的init、onCreate！");
            displayDialog( "生命周期提示", "生命周期接入不正确：onResume在sdk的init、onCreate之前执行", 1500);
            return;
        }
        if (apiTimeList.containsKey(onStartStr)) {
            onStartTime = apiTimeList.get(onStartStr);
            if (initTime > onStartTime) {
                LogUtils.e("yqfm".toUpperCase() + "SDK_"+initStr, "sdk的init、onCreate接口不能迟于onStart");
                displayDialog( "生命周期提示", "生命周期接入不正确：sdk的init、onCreate接口不能迟于onStart", 1500);
                return;
            }
        }
        if (apiTimeList.containsKey(onResumeStr)) {
            onResumeTime = apiTimeList.get(onResumeStr);
            if (initTime > onResumeTime) {
                LogUtils.e("yqfm".toUpperCase() + "SDK_"+initStr, "sdk的init、onCreate接口不能迟于onResume");
                displayDialog( "生命周期提示","生命周期接入不正确：sdk的init、onCreate接口不能迟于onResume", 1500);
                return;
            }
        }
        Log.d("yqfm".toUpperCase() + "SDK_"+initStr, "初始化的时间点正确！");
    }
    /**
     * Only channels listed in IGNORE_CHANNELIDS go on to the checks; any other channel logs a skip
     * and returns. The activity must both be the launcher activity and be declared singleTask,
     * otherwise a dialog names its class.
     */
    public void checkGameActivity(Activity activity) {
        boolean isSpecial = Arrays.asList(YQFMConstants.IGNORE_CHANNELIDS).contains(DevelopInfoUtils.getInstance().getCurrChannel());
        if (!isSpecial){
            Log.w("yqfm sdk ==> ", "channel(" + DevelopInfoUtils.getInstance().getCurrChannel() + ") 不需要检查Activity");
            LogUtils.w("channel(" + DevelopInfoUtils.getInstance().getCurrChannel() + ") 不需要检查Activity");
            return;
        }
        boolean isMainActivity = isMainActivity(activity);

        boolean isSingleTask = checkLaunchModel(activity);
        if (!isMainActivity || !isSingleTask){
            String className = activity.getClass().getName();
            LogUtils.e("launch Activity检查", className + "该Activity没按文档设置");
            displayDialog( "launch Activity检查", className + "该Activity没按文档设置", 1500);
        }
    }
    /**
     * True for the virtual channel number, or whenever the sdkCheck setting is non-zero.
     */
    public static boolean showApiCheckDialog(){
        int channel = DevelopInfoUtils.getInstance().getCurrChannel();
        int debug = DevelopInfoUtils.getInstance().getSdkCheck();
        return channel == YQFMConstants.CODE_VIRTUAL_CHANNEL_NUM || debug != 0;
    }
    /**
     * Looks up the manifest entry whose name equals the runtime class name and accepts it only
     * with launch mode singleTask; no matching entry, or any exception during lookup, gives false.
     */
    private boolean checkLaunchModel(Activity activity) {
        boolean flag = false;
        try {
            LogUtils.e("LaunchModel Check", ">>>>>>>>>Checking launchModel start>>>>>>>>");
            String packageName = YQFMSDK.getInstance().getApplication().getPackageName();
            Context context = YQFMSDK.getInstance().getApplication();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activitys = packageInfo.activities;
            ActivityInfo mainActivityInfo = null;
            for (ActivityInfo a : activitys) {
                if (a.name.equals(activity.getClass().getName())) {
                    mainActivityInfo = a;
                    break;
                }
            }
            if (null != mainActivityInfo && mainActivityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                flag = true;
            } else {
                LogUtils.e("LaunchMode", "singleTask！请正确配置");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e("LaunchModel Check", "<<<<<<<Checking launchModel end<<<<<<<");
        return flag;
    }
    /**
     * Compares the runtime class name with the launcher activity name from ActivityUtils; a null
     * activity returns false before the lookup.
     */
    private boolean isMainActivity(Activity activity) {
        boolean flag = false;
        LogUtils.e("Launch activity Check", ">>>>>>>>>Checking launch activity start>>>>>>>>");
        if (null == activity) {
            LogUtils.e("activity 为空");
            LogUtils.e("Launch activity Check", "<<<<<<<Checking launch activity end<<<<<<<");
            return flag;
        }
        String launchActivity = ActivityUtils.getLauncherActivity();
        Log.w("yqfm sdk ==> ", "launchActivity:" + launchActivity);
        if (!activity.getClass().getName().equals(launchActivity)) {
            LogUtils.e(activity.getClass() + "判断", activity.getClass() + "不是 launch activity");
            LogUtils.e("Launch activity Check", "<<<<<<<Checking launch activity end<<<<<<<");
        } else {
            flag = true;
            LogUtils.e("Launch activity Check", "<<<<<<<Checking launch activity end<<<<<<<");
        }
        return flag;
    }

    /**
     * Ignores names already seen now or in stored runs, so each name is added and timed once.
     * onResume triggers the order check and the stored-list load; onExitResult is saved at once,
     * not waiting for the next pause.
     */
    public void setApiList(String apiStr) {
        if (apiList.contains(apiStr) || apiOldList.contains(apiStr)) {
            return;
        }
        apiList.add(apiStr);
        apiTimeList.put(apiStr,getCurrentDate());
        if ("onResume".equals(apiStr)) {
            checkApiTime();
            // Runs after checkApiTime, which reads only apiTimeList, so stored names do not affect
            // the order check.
            readApiStatus();
        }
        if ("onExitResult".equals(apiStr)){
            saveApiStatus(apiStr);
        }
    }

    private Long getCurrentDate() {
        return System.currentTimeMillis();
    }

    /**
     * Reads on a background thread, so apiOldList may still be empty when a check runs right after
     * the first onResume.
     */
    private void readApiStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = YQFMSDK.getInstance().getApplication().getSharedPreferences(YQFMConstants.SP_FILE_ALL_API_STATUS, Context.MODE_PRIVATE);
                String value = sp.getString("apiStatus", null);
                if (value != null){
                    // Splits the stored comma-joined string, e.g. "init,login" becomes init and
                    // login.
                    List<String> apis = Arrays.asList(value.split(","));
                    apiOldList.addAll(apis);
                }
            }
        }).start();
    }

    /**
     * Appends one name to the stored string without rewriting the rest. For a stored "init," and
     * api "exit" the result is "init,exit"; for "init" it is also "init,exit". The skip test is a
     * substring match on the whole stored string.
     */
    private void saveApiStatus(final String api) {
        if(TextUtils.isEmpty(api)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = YQFMSDK.getInstance().getApplication().getSharedPreferences(YQFMConstants.SP_FILE_ALL_API_STATUS, Context.MODE_PRIVATE);
                String old = sp.getString("apiStatus", null);
                if (TextUtils.isEmpty(old) || !old.contains(api)){
                    String value;
                    if(TextUtils.isEmpty(old)){
                        value = api;
                    }else if(old.endsWith(",")){
                        value = old + api;
                    }else{
                        value = old + "," + api;
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("apiStatus", value);
                    editor.commit();
                }

            }
        }).start();
    }

    /**
     * Rebuilds the stored string from both lists: names from this run come first, then old names
     * not already in this run. For apiList [init, login] and apiOldList [login, exit], apiOldList
     * becomes [exit] and the value is "init,login,exit".
     */
    private void saveApiStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = YQFMSDK.getInstance().getApplication().getSharedPreferences(YQFMConstants.SP_FILE_ALL_API_STATUS, Context.MODE_PRIVATE);
                // Removing duplicates from apiOldList keeps each name once in the joined output,
                // because apiList already holds it.
                for (String api : apiList){
                    if (apiOldList.contains(api)){
                        apiOldList.remove(api);
                    }
                }
                List<String> apis = new ArrayList<>();
                apis.addAll(apiList);
                apis.addAll(apiOldList);
                StringBuilder newVal = new StringBuilder();
                for (String api : apis) {
                    newVal.append(api+",");
                }
                String temp = newVal.toString();
                // Drops the trailing comma that the loop adds after the last name.
                String value = temp.substring(0,temp.length()-1);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("apiStatus", value);
                editor.commit();
            }
        }).start();
    }

    /**
     * The no-argument Handler attaches to the calling thread's Looper, so callers must be on a
     * looper thread, normally the main thread; the dialog appears after delayms, 1500 ms at every
     * call site here.
     */
    private void displayDialog(final String title, final String msg, int delayms) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AlertDialogHelper.apiError(title, msg);
            }
        }, delayms);
    }
}
