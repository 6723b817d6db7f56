/*
 * Builds the parameter maps sent with server requests. commonData supplies app and device fields.
 * appConfigData and toEnvelopedForReg add a 16-character nonce, a timestamp in seconds and
 * call-specific fields, then pass the map to SDKDataUtils.signMapData. Every builder reads
 * YQConstant.initParams, so that object must be filled before any of them is called.
 */
package com.yq.sdk.common.utils;

import android.content.Context;

import com.yq.sdk.common.constant.YQConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字签名类
 * 
 * 
 */
public abstract class EnvelopedDataUtil {

	/**
	 * 包含公共参数
	 * 
	 * @param context
	 * @return Map<String, String>
	 */
	public static Map<String, String> commonData(Context context) {
		// A new HashMap on every call, so callers can add or replace keys without affecting other
		// requests.
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", YQConstant.initParams.getGameId());
		map.put("cpId", YQConstant.initParams.getCpId());
		map.put("channelId", YQConstant.initParams.getChannelId());
		map.put("imei", PhoneUtils.getIMEI(context));
		map.put("mac", PhoneUtils.getMacAddress(context));
		map.put("appName", SDKUtils.getAppName(context));
		map.put("appType", "1");
		map.put("manufacturer", PhoneUtils.getManufacturer(context));
		map.put("version", SDKUtils.getVersion(context));
		map.put("sdkVersion", YQConstant.initParams.getSdkVersionName());
		return map;

	}

	/**
	 * 消息转Map--方法
	 * 
	 * @param content
	 * @return HashMap<String, String>
	 */
	public static HashMap<String, String> toHashMap(String content) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(content);
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				// Integer values are turned into decimal text through getInt, and every other
				// value goes through getString.
				if (json.get(key) instanceof Integer) {
					map.put(key, json.getInt(key) + "");
				} else {
					map.put(key, json.getString(key));
				}

			}
		} catch (JSONException e) {
			// Content that fails to parse returns an empty map instead of throwing.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Activity接口转Map--公共参数+接口参数+加密参数
	 * 
	 * @param method
	 * @param context
	 * @return Map<String, String>
	 */
	public static Map<String, String> appConfigData(Context context, String method) {

		// appId, manufacturer and version are put again below from the same sources as in
		// commonData, so they replace the base entries.
		Map<String, String> map = commonData(context);

		map.put("nonceStr", SDKUtils.getRandomString(16)); // 随机字符串nonceStr
		map.put("keywordId", YQConstant.initParams.getAdCId());
		map.put("method", method);
		map.put("androidid", PhoneUtils.getAndroidId(context));
		map.put("manufacturer", PhoneUtils.getManufacturer(context));
		map.put("version", SDKUtils.getVersion(context));
		map.put("appId", YQConstant.initParams.getGameId()); // 游戏id
		// Milliseconds divided by 1000 gives whole seconds; for example, 1700000000123 becomes
		// "1700000000".
		map.put("time", String.valueOf(System.currentTimeMillis() / 1000)); // 时间戳
		return SDKDataUtils.signMapData(map);
	}

	/**
	 * 注册，登录接口转Map--公共参数+接口参数+加密参数
	 * 
	 * @param map
	 * @param context
	 * @return Map<String, String>
	 */
	public static Map<String, String> toEnvelopedForReg(Map<String, String> map, Context context) {
		// 接口参数
		map.put("nonceStr", SDKUtils.getRandomString(16)); // 随机字符串nonceStr
		// 公共参数
		map.putAll(commonData(context));
		// 加密参数
		map.put("time", String.valueOf(System.currentTimeMillis() / 1000)); // 时间戳
		// This method changes the caller's own map. Because putAll runs after the caller's
		// entries, common fields such as appId replace any caller values with the same key, and
		// the timestamp is added last before signing.
		return SDKDataUtils.signMapData(map);
	}

	public static boolean isJson(String content) {
		try {
			// Only the exact text "{}" is rejected, so "{ }" still counts as JSON. A null content
			// throws NullPointerException here, and a JSON array fails the JSONObject parse.
			if (!content.equals("{}")) {
				new JSONObject(content);
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}

}
