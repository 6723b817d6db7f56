/*
 * Builds a signed JSON request body from the caller's map. The map gets common fields, a nonce, a
 * keyword id, an optional session id and a timestamp in seconds, and is then signed.
 */
package com.yq.sdk.user.utils;

import android.content.Context;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.utils.EnvelopedDataUtil;
import com.yq.sdk.common.utils.SDKDataUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.bean.YQUser;

import java.util.Map;

import org.json.JSONObject;

public class UserEnvelopedDataUtil extends EnvelopedDataUtil {
	/**
	 * map键值对参数转成 json类型的字符串
	 */
	public static String toEnveloped(Map<String, String> data,Context act) {
		// Fills the caller's map in place, and keys it already has are overwritten by the common
		// values.
		data.putAll(commonData(act));
		// 追加必穿信息
		data.put("nonceStr", SDKUtils.getRandomString(16));
		// 用户关键字id(媒体id)
		data.put("keywordId", YQConstant.initParams.getAdCId());
		// 用户信息 存在sessionId
		YQUser yqUser = YQUserCenter.getInstance().getYQUser();
		// sessionId is left out when there is no user or the user has no session.
		if(yqUser!=null&&yqUser.getSessionId()!=null){
		data.put("sessionId", yqUser.getSessionId());
		}
		//时间戳，记录当前时间戳 秒
		// Unix seconds: 1700000000123 ms gives "1700000000".
		data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
    	//对数据进行签名加密
		data = SDKDataUtils.signMapData(data);
		JSONObject object = new JSONObject(data);
		return object.toString();
	}

}
