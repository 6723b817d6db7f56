/*
 * Static helpers around activities. They check whether an activity is still usable, finish every
 * activity tracked by SDKUtils, look up this package's launcher activity and the current top
 * activity, and start the game's main activity named in manifest meta-data, closing the current
 * one.
 */
package com.yq.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Activity相关
 */
public class ActivityUtils {

    /**
     * 检查Activity是否可用（未被销毁、未关闭）
     *
     * @param activity 初始化的Activity
     *
     * @return 返回状态;
     */
    public static boolean checkActivityLife(Activity activity) {
        // isDestroyed exists only from API 17, so older devices can check only isFinishing; a null
        // activity fails on both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
                Log.e("yq sdk ==>", "初始化的activity 为空 或者 已经被销毁 或者关闭了");
                return false;
            }
        } else {
            if (null == activity || activity.isFinishing()) {
                Log.e("yq sdk ==>", "初始化的activity 为空 或者 已经被销毁 或者关闭了");
                return false;
            }
        }
        return true;
    }

    /**
     * 依次关闭所有活动
     */
    public static void finishAllActivities() {
        finishAllActivities(false);
    }

    /**
     * 依次关闭所有活动
     *
     * @param overridePendingTransition 是否保留系统默认的 Activity 进出场动画
     */
    public static void finishAllActivities(boolean overridePendingTransition) {
        for (Activity activity : SDKUtils.getActivityList()) {
            activity.finish();
            // With the flag false, overridePendingTransition(0, 0) turns off each activity's exit
            // animation; with true the system defaults stay.
            if (!overridePendingTransition) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 本应用启动页Activity的类名，没有时为""
     */
    public static String getLauncherActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(SDKUtils.getApp().getPackageName());
        List<ResolveInfo> infos = SDKUtils.getApp().getPackageManager().queryIntentActivities(intent, 0);
        // Several launcher activities may match; only the first one the package manager returns is
        // used, and no match gives "".
        return infos.isEmpty() ? "" : infos.get(0).activityInfo.name;
    }

    /**
     * 获取栈顶Activity
     */
    public static Activity getTopActivity() {
        return SDKUtils.getActivityLifecycle().getTopActivity();
    }

    /**
     * 是否活动中
     *
     * @param activity activity
     *
     * @return true is alive, false otherwise
     */
    public static boolean isActivityAlive(Activity activity) {
        // Same checks as checkActivityLife written as one expression, without the log line.
        return activity != null
                && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    /**
     * 跳转游戏主Activity
     *
     * @param nowActivity 当前activity
     */
    public static void jumpGameActivity(Activity nowActivity) {
        try {
            ApplicationInfo ai = nowActivity.getPackageManager().getApplicationInfo(nowActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String launchActivityName = "";
            // The key is read from the application's manifest meta-data; a missing key or an empty
            // value falls back to the class name literal in the next branch.
            if (bundle.containsKey("META_Game_LAUNCH_Activity")) {
                launchActivityName = bundle.getString("META_Game_LAUNCH_Activity");
            }
            Class<?> cls;
            if (TextUtils.isEmpty(launchActivityName)) {
                cls = Class.forName("{TEMP_Game_Activity}");
            } else {
                cls = Class.forName(launchActivityName);
            }
            LogUtils.w("Game main Activity : " + cls.getSimpleName());
            Intent intent = new Intent(nowActivity, cls);
            nowActivity.startActivity(intent);
            // The current activity closes only after startActivity returned; if the class cannot
            // be loaded or the meta-data bundle is absent, the exception is printed and nothing is
            // started or finished.
            nowActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
