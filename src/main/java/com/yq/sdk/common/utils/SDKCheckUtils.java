/*
 * Verifies that the host app's manifest declares what the SDK needs. A lazily created singleton
 * reads every activity name the package registers, once, when it is built, and stores them in a
 * static list. checkActivitiesConfig tests required names against that cached list and warns with
 * a log line and a long toast on the first missing one. isSDKManifestOK queries the package's
 * requested permissions on its own and reports each entry of YQConstant.PERMISSIONS that is
 * absent. SDKUtils.getApp() must return a usable context before getInstance() is first called,
 * because the constructor depends on it.
 */
package com.yq.sdk.common.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.yq.sdk.common.constant.YQConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SDKCheckUtils {

	private static SDKCheckUtils instance;		// 单例

	private static List<String> mActivityLists;	// 缓存从AndroidManifest中得到的Activity列表

	private SDKCheckUtils() {
		// 先从AndroidManifest中得到所有注册过的activity，并缓存
		getAllActivityNamesFromAndroidManifest();
	}

	/**
	 * 从SDKUtils的getApp()中得到App对象
	 * 获取从AndroidManifest中获得的所有注册的activity
	 */
	private void getAllActivityNamesFromAndroidManifest() {
		Context context = SDKUtils.getApp();
		String pckName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			// GET_ACTIVITIES fills packageInfo.activities; a lookup failure or a null array throws
			// inside the try, and the exception is only printed.
			PackageInfo packageInfo = pm.getPackageInfo(pckName, PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activityInfos = packageInfo.activities;
			// Clearing the existing list means a reread replaces the stored names rather than
			// appending to them.
			if (mActivityLists == null) {
				mActivityLists = new ArrayList<String>();
			} else {
				mActivityLists.clear();
			}
			for (ActivityInfo activityInfo : activityInfos) {
				mActivityLists.add(activityInfo.name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SDKCheckUtils getInstance() {
		if (instance == null) {
			synchronized (SDKCheckUtils.class) {
				if (instance == null) {
					instance = new SDKCheckUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 检查Manifest.xml配置文件中是否有对应的类注册
	 *
	 * @param activityNames 检查的类
	 */
	public boolean checkActivitiesConfig(@NonNull Context context, @NonNull String[] activityNames) {
		String pckName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {

			// An empty or never-filled cache throws here, and the catch below turns that into
			// false, the same result as a missing activity.
			if (mActivityLists != null && mActivityLists.size() > 0) {
				// Stops at the first name not found; e.g. with names {A, B} where only B is
				// registered, A is reported and B is never checked.
				for (String activityName : activityNames) {
					if (!mActivityLists.contains(activityName)) {
						LogUtils.w("AndroidManifest.xml配置缺少:" + activityName);
						ToastUtils.showLongToast("AndroidManifest.xml配置缺少:" + activityName);
						return false;
					}
				}
				return true;
			}else {
				throw new RuntimeException("从AndroidManifest.xml获取到的activity数量为0，请检查AndroidManifest.xml");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查AndroidManifest中的配置是否符合要求
	 */
	public boolean isSDKManifestOK(Context context) {
		// A null context returns false before anything is logged.
		if (context == null) {
			return false;
		}

		boolean flag = true;
		LogUtils.v("↓↓↓开始检查AndroidManifest.xml配置↓↓↓");
		try {
			String pckName = context.getPackageName();	//当前包名

			PackageManager pm = context.getPackageManager();

			//1. 检查权限配置
			PackageInfo packageInfo = pm.getPackageInfo(pckName, PackageManager.GET_PERMISSIONS);
			// Arrays.asList throws on a null requestedPermissions array, such as an app declaring
			// no permissions, and the catch returns false.
			List<String> requestedPermissions = Arrays.asList(packageInfo.requestedPermissions);
			// Unlike the activity check, every missing permission is logged and toasted before
			// returning, and flag stays false once any is absent.
			for (String permission : YQConstant.PERMISSIONS) {
				if (!requestedPermissions.contains(permission)) {
					flag = false;
					LogUtils.e("AndroidManifest.xml配置缺少" + permission);
					ToastUtils.showLongToast("AndroidManifest.xml配置缺少" + permission);
				}
			}

			//2. 获取已注册的activity列表
			PackageInfo activityPackageInfo = pm.getPackageInfo(pckName, PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activitiesConfigs = activityPackageInfo.activities;
			List<String> mActivityLists = new ArrayList<>();//从AndroidManifest.xml获取的已配置的activity列表
			for (ActivityInfo activityInfo : activitiesConfigs) {
				mActivityLists.add(activityInfo.name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		LogUtils.v("↑↑↑结束检查AndroidManifest.xml配置↑↑↑ 检查结果：" + flag);
		return flag;
	}
}
