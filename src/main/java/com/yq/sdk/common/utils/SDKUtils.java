/*
 * Holds the SDK's Application and, through one static ActivityLifecycleImpl registered on it,
 * tracks live activities, the top one and foreground state, telling listeners registered by key
 * when the app enters or leaves the foreground. init must run before getApp returns anything, and
 * code such as PermissionUtils relies on that. Alongside are stateless helpers: log switches,
 * package and version lookups, toasts posted to the main thread, random strings, a URL host
 * comparison and saving a screenshot of an activity.
 */
package com.yq.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.gz.account.share.utils.ASLUtil;
import com.yq.sdk.common.constant.YQConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * SDK 工具：持有Application，通过生命周期回调记录Activity列表、栈顶Activity和前后台状态
 */
public class SDKUtils {

    private static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();

    private static Application sApplication;

    /**
     * 初始化；换了Application时改为登记到新的上面
     */
    public static void init(Application app) {
        // Null or the same Application does nothing, so repeated init calls register the callbacks
        // only once.
        if (app == null || app == sApplication) {
            return;
        }
        // Moving to a new Application drops what was tracked under the old one, so the list and
        // count start empty.
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
            ACTIVITY_LIFECYCLE.mActivityList.clear();
            ACTIVITY_LIFECYCLE.mForegroundCount = 0;
        }
        sApplication = app;
        app.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
    }

    public static void initLog(Boolean enable) {
        // Null counts as off.
        LogUtils.initLog(Boolean.TRUE.equals(enable), YQConstant.LOG_TAG);
    }

    /**
     * 打开或关闭日志，保留当前标签
     */
    public static void controlLog(boolean enable) {
        LogUtils.initLog(enable, null);
    }

    public static Application getApp() {
        return sApplication;
    }

    /**
     * 存活的Activity，按启动顺序，最后一个在栈顶
     */
    public static List<Activity> getActivityList() {
        // The live list itself, not a copy: it changes as activities come and go, and changes made
        // to it change what is tracked.
        return ACTIVITY_LIFECYCLE.mActivityList;
    }

    public static ActivityLifecycleImpl getActivityLifecycle() {
        return ACTIVITY_LIFECYCLE;
    }

    public static void addOnAppStatusChangedListener(Object key, OnAppStatusChangedListener listener) {
        // One listener per key; adding again with the same key replaces it, and removal needs that
        // same key.
        ACTIVITY_LIFECYCLE.mStatusListenerMap.put(key, listener);
    }

    public static void removeOnAppStatusChangedListener(Object key) {
        ACTIVITY_LIFECYCLE.mStatusListenerMap.remove(key);
    }

    /**
     * 去掉Android P 隐藏api的提示弹框
     */
    public static void closeAndroidPDialog() {
        ASLUtil.closeAndroidPDialog();
    }

    public static int byteToKb(int bytes) {
        // Integer division truncates: 1500 gives 1, 1023 gives 0.
        return bytes / 1024;
    }

    public static void toast(final Context context, final String msg) {
        // Posting to the main looper lets this be called from any thread; the toast appears once
        // the main thread reaches it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @return 版本号，获取失败为-1
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @return 版本名，获取失败为""
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 设备安卓系统版本号
     */
    public static String getVersion(Context context) {
        return PhoneUtils.getVersion(context);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getApplicationName(Activity activity) {
        return getAppName(activity);
    }

    /**
     * 由字母和数字组成的随机字符串
     */
    public static String getRandomString(int length) {
        // Each of the length characters is drawn from these 62; a length of 0 or less gives an
        // empty string.
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 在activity.startActivity之后调用，设置页面切换动画
     */
    public static void startActivity(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Whether url is an http(s) page on another host than pageUrl, the page a WebView started on.
     * Such pages open in the browser, not in a WebView that exposes a JS bridge.
     */
    public static boolean isOtherSite(String url, String pageUrl) {
        Uri uri = Uri.parse(url);
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !String.valueOf(uri.getHost()).equalsIgnoreCase(String.valueOf(Uri.parse("" + pageUrl).getHost()));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 截取当前页面保存为图片（快速注册后保留账号密码）
     */
    public static void screenshotsAndSave(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out has zero size, and a bitmap can't be created with zero width or
        // height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            LogUtils.w("screenshotsAndSave", "view not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Named by the current time in milliseconds, so each shot gets its own file under the
        // storage path plus IMG_PATH.
        File file = new File(SDCardUtils.getStorageSpacePath(activity) + YQConstant.IMG_PATH + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            toast(activity.getApplicationContext(), "截图已保存：" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            toast(activity.getApplicationContext(), "截图保存失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recycled in finally, after compress has finished with it, so the pixel memory is
            // freed on success and failure alike.
            bitmap.recycle();
        }
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Activity 生命周期记录
     */
    public static class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

        /**
         * Each live activity once, ordered by its last create or resume, with the top one last.
         */
        private final LinkedList<Activity> mActivityList = new LinkedList<>();
        private final Map<Object, OnAppStatusChangedListener> mStatusListenerMap = new HashMap<>();
        /**
         * Activities started and not yet stopped; 0 means the app is in the background.
         */
        private int mForegroundCount = 0;
        /**
         * Set when an activity stops for a configuration change, so the restart that follows does
         * not report foreground.
         */
        private boolean mChangingConfigurations = false;

        /**
         * @return 最近创建或回到前台的Activity，没有时为null
         */
        public Activity getTopActivity() {
            return mActivityList.isEmpty() ? null : mActivityList.getLast();
        }

        private void setTopActivity(Activity activity) {
            // Removing before appending keeps one entry per activity: after A then B are created
            // the list is [A, B]; resuming A makes it [B, A] with A on top.
            mActivityList.remove(activity);
            mActivityList.addLast(activity);
        }

        private void postStatus(boolean isForeground) {
            // Iterates a copy so a listener may add or remove listeners from inside its callback.
            for (OnAppStatusChangedListener listener : new HashMap<>(mStatusListenerMap).values()) {
                if (isForeground) {
                    listener.onForeground();
                } else {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Foreground is reported only on the 0-to-1 step that is not a configuration restart;
            // any start clears the flag.
            if (++mForegroundCount == 1 && !mChangingConfigurations) {
                postStatus(true);
            }
            mChangingConfigurations = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at 0, since stops can arrive for activities started before init registered
            // these callbacks and were never counted.
            mForegroundCount = Math.max(0, mForegroundCount - 1);
            // A configuration change restarts the activity at once, so it is not a trip to the background.
            if (activity.isChangingConfigurations()) {
                // Rotation trace: the stop takes the count from 1 to 0 and sets the flag, so no
                // background event; the new instance's start takes it back to 1, and the flag
                // holds back the foreground event.
                mChangingConfigurations = true;
            } else if (mForegroundCount == 0) {
                postStatus(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroyed activities leave the list, so getTopActivity falls back to the previous
            // one.
            mActivityList.remove(activity);
        }
    }
}
