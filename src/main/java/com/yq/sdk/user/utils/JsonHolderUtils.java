/*
 * Parses a user JSON string into a YQUser. It returns null when EnvelopedDataUtil.isJson rejects
 * the input or parsing throws. Missing keys fall back to opt defaults: false, empty string or 0.
 */
package com.yq.sdk.user.utils;

import com.yq.sdk.common.utils.EnvelopedDataUtil;
import com.yq.sdk.user.bean.YQUser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHolderUtils {
	
	public static YQUser parseUser(String json) {
		if(EnvelopedDataUtil.isJson(json)) {
			try {
				YQUser user=new YQUser();
				JSONObject object=new JSONObject(json);
				user.setIsTourists(object.optBoolean("isTourists"));
				user.setMethod(object.optString("method"));
				user.setMobile(object.optString("mobile"));
				user.setSessionId(object.optString("sessionId"));
				user.setUid(object.optInt("uid"));
				user.setUserName(object.optString("userName"));
				user.setOpenRealName(object.optString("openRealName"));
				return user;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
