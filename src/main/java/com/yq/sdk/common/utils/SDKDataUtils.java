/*
 * Static helpers for SDK configuration and request data. initSDKData loads the app's manifest
 * meta-data and adds two channel ids read from marker file names under the APK's META-INF
 * directory. It stores the bundle in YQConstant.appData and builds YQConstant.initParams, and
 * getMetaData(key, def) later reads from that stored bundle. signMapData sorts request parameters
 * by key, joins them as key=value pairs, appends the app key from initParams and adds an MD5 sign
 * entry, so initSDKData must run first. The remaining helpers mask phone numbers and divide
 * doubles with fixed rounding.
 */
package com.yq.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.yq.sdk.common.bean.SdkParam;
import com.yq.sdk.common.constant.YQConstant;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKDataUtils {
	public static final String KEY_AD_CHANNELID = "adchannelId"; // 广告渠道id key值
	public static final String KEY_YQFM_CHANNELID = "yqfmchannelId"; // Yqfm 渠道id key值

	public static double div(double d1, double d2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// Going through Double.toString gives BigDecimal the decimal text, so div(10, 3, 2) is
		// 3.33 and div(2, 3, 2) rounds HALF_UP to 0.67; a zero divisor makes divide throw
		// ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 将电话号码中间四位变成*号
	 *
	 * @param phone
	 */
	public static String formatPhone(String phone) {
		// Strings of six or fewer characters are returned unchanged; otherwise indices 3 to 6 are
		// masked, e.g. 12345678901 becomes 123****8901.
		if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
			return phone;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < phone.length(); i++) {
			char x = phone.charAt(i);
			if (i >= 3 && i <= 6) {
				sb.append('*');
			} else {
				sb.append(x);
			}
		}
		return sb.toString();
	}

	/**
	 * @Description 获取广告渠道号
	 */
	public static String getAdChannelId(Context context, String prefix) {
		return getDataFromMetaInf(context, prefix);
	}

	/**
	 * @Description 获取自定义imei
	 */
	public static String getCustomIMEI(Context context, String prefix) {
		return getDataFromMetaInf(context, prefix);
	}

	/**
	 * 在APK的META-INF目录中查找以prefix开头的文件，返回文件名中"_"之后的值，找不到返回"-1"
	 */
	public static String getDataFromMetaInf(Context context, String prefix) {
		String ret = null;
		ZipFile zipfile = null;
		try {
			String apkPath = context.getApplicationInfo().sourceDir;
			prefix = "META-INF/" + prefix;
			zipfile = new ZipFile(apkPath);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				String entryName = ((ZipEntry) entries.nextElement()).getName();
				// The first entry in zip order that starts with META-INF/ plus the prefix wins;
				// with prefix x, an entry META-INF/x_42 splits into x and 42 and returns 42, and
				// x_42_7 also returns 42.
				if (entryName.startsWith(prefix)) {
					ret = entryName;
					System.out.println("ret值：" + ret);
					break;
				}
			}
			if (!TextUtils.isEmpty(ret)) {
				String[] pathParts = ret.split("/");
				String[] nameParts = pathParts[1].split("_");
				LogUtils.d("值为：" + pathParts[1] + "--" + pathParts.toString() + "--" + pathParts.length);
				// A matched name with no underscore returns "-1", the same value as no match or a
				// read error.
				if (nameParts == null || nameParts.length < 2) {
					return "-1";
				} else {
					LogUtils.d("拆分的值：" + nameParts[1]);
					return nameParts[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The archive is closed on every path, including the early returns above.
			try {
				if (zipfile != null) {
					zipfile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "-1";
	}

	/**
	 * 获取所有meta-data键值对信息
	 *
	 * @param context
	 */
	public static Bundle getMetaData(Context context) {
		ApplicationInfo applicationInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager
					.GET_META_DATA);
			// An empty Bundle is returned instead of null when there is no meta-data or the lookup
			// fails, so initSDKData can call containsKey directly.
			if (applicationInfo != null && applicationInfo.metaData != null) {
				return applicationInfo.metaData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	/**
	 * 根据key获取meta-data键值对信息
	 *
	 * @param key
	 */
	public static String getMetaData(String key, String def) {
		try {
			// Only String and Integer values become text; booleans, floats, other types and
			// missing keys return def. An exception, such as one from appData not yet being set,
			// is caught and also returns def.
			Object value = YQConstant.appData.get(key);
			if (value != null && (value instanceof String || value instanceof Integer)) {
				return value + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}

	/**
	 * 初始化SDKDATA数据 BUNDLE
	 */
	public static void initSDKData(Context context) {
		Bundle data = getMetaData(context);

		// The debug switch is applied only when the key is present; otherwise the log setting is
		// left unchanged.
		if (data.containsKey(YQConstant.KEY_DDEBUG)) {
			SDKUtils.controlLog(
					data.getBoolean(YQConstant.KEY_DDEBUG));
		}
		// 获取渠道号
		String channelId = getAdChannelId(context, YQConstant.LOGIN_CHANNEL_PREFIX);
		String adchannelId = getAdChannelId(context, YQConstant.LOGIN_ADCHANNEL_PREFIX);
		// Both ids go into the same bundle, so getMetaData with these keys returns them later; a
		// missing marker file stores "-1".
		data.putString(KEY_YQFM_CHANNELID, channelId);//渠道号
		data.putString(KEY_AD_CHANNELID, adchannelId);
		LogUtils.i("yqfmChannelId:" + channelId, "adchannelId:" + adchannelId);
		YQConstant.appData = data;
		// 初始化参数
		YQConstant.initParams = new SdkParam(context);
		//日志打印
		LogUtils.v("SdkParams", YQConstant.initParams.toString());

	}

	public static Map<String, String> signMapData(final Map<String, String> paramsMap) {

		Map<String, String> treeMap = null;


		// A null map yields an empty map with no sign entry.
		if (paramsMap == null) {
			return new HashMap<>();
		} else {
			//1.treemap按key进行自然排序
			treeMap = sortMapByKey(paramsMap);

			//遍历排序之后的Map
			Set<String> keySet = treeMap.keySet();

			// The counter leaves out the separator after the last pair, so {b=2, a=1} becomes
			// a=1&b=2.
			int i = 1;
			StringBuffer signBuffer = new StringBuffer();
			for (String key : keySet) {

				signBuffer.append(key)
						.append("=")
						.append(treeMap.get(key))
						.append(i == keySet.size() ? "" : "&");
				i++;
			}
			// 日志中不输出APPKEY
			String unsignedData = signBuffer.toString();
			//拼接APPKEY
			signBuffer.append(YQConstant.initParams.getAppKey());
			//使用MD5加密
			String md5 = MD5Utils.getMD5(signBuffer.toString());

			LogUtils.i("加密前：" + unsignedData, "加密后：" + md5);
			//加入Sign值
			treeMap.put("sign", md5);
		}
		return treeMap;
	}

	/**
	 * 使用 Map按key进行排序
	 *
	 * @param map
	 */
	public static Map<String, String> sortMapByKey(Map<String, String> map) {
		if (map == null) {
			return null;
		}

		//自定义比较器
		Comparator<String> mapKeyComparator = new MapKeyComparator();

		//treeMap使用自定义的比较器进行排序
		Map<String, String> treeMap = new TreeMap<String, String>(mapKeyComparator);
		treeMap.putAll(map);
		return treeMap;
	}


	/**
	 * Map的key比较器
	 */
	static class MapKeyComparator implements Comparator<String> {
		@Override
		public int compare(String str1, String str2) {
			// This is plain String ordering; a null key makes putAll throw NullPointerException.
			return str1.compareTo(str2);
		}
	}
}
