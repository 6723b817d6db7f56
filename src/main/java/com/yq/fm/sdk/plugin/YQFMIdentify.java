/*
 * Wraps a real-name identification plugin and fetches the current user's identification status
 * from the SDK server. init() loads the IIdentify plugin and falls back to SimpleIdentify when
 * none is configured, so after init() the delegating methods always have a target. getIdentifyInfo
 * builds a signed request from channel, user, app, time and token values and sends it on the
 * AsyncTask thread pool. It then hands the response to parseAuthResult on the main thread, which
 * stores an IdentifyInfo on YQFMSDK. When the info shows the switch is on and the account is not
 * adult, the parser also starts anti-addiction reporting.
 */
package com.yq.fm.sdk.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.antiaddiction.YQFMAntiAddiction;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.identify.IdentifyInfo;
import com.yq.fm.sdk.identify.SimpleIdentify;
import com.yq.fm.sdk.inter.IEventStringCallBack;
import com.yq.fm.sdk.inter.IIdentify;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.HttpParamsUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名验证相关的接口 插件类型：identify
 * 
 */
public class YQFMIdentify {
	
	/**
	 * Logged as a tag each time realNameAuthentication is called.
	 */
	public final static String REAL_NAME_AUTH = "realNameAuthentication";
	
	private static YQFMIdentify instance = null;
	private YQFMIdentify() {
	}
	
	/**
	 * Non-null after init(); realNameAuthentication, isIdentify, isAudlt and
	 * noticeChannelIdentifyInfo dereference it without a check, so they need init() first.
	 */
	private IIdentify identifyPlugin = null;
	
	/**
	 * 获取实例
	 */
	public static YQFMIdentify getInstance() {
		if(null == instance) {
			instance = new YQFMIdentify();
		}
		return instance;
	}
	
	public void init() {
		identifyPlugin = (IIdentify) PluginFactory.getInstance().initPlugin(IIdentify.PLUGIN_TYPE);
		if (null == identifyPlugin) {
			LogUtils.e("IIdentify 插件创建失败或没有配置");
			identifyPlugin = new SimpleIdentify(YQFMSDK.getInstance().getContext());
		}
	}
	
	/**
	 * 实名认证，结果通过回调返回
	 * @param eventCallBack
	 */
	public void realNameAuthentication(IEventStringCallBack eventCallBack) {
		LogUtils.w(REAL_NAME_AUTH);
		identifyPlugin.realNameAuthentication(eventCallBack);
	}
	
	/**
	 * 开始实名接口验证
	 */
	public void identify() {
		if (null != identifyPlugin) {
			identifyPlugin.identify();
		}
	}
	
	public boolean isIdentify(){
		return identifyPlugin.isIdentify();
	}
	
	public boolean isAudlt(){
		return identifyPlugin.isAudlt();
	}
	
	public void noticeChannelIdentifyInfo(String extra) {
		identifyPlugin.noticeChannelIdentifyInfo(extra);
	}
	public boolean isSupport(String funcName) {
		if (null == identifyPlugin) {
			return false;
		} else {
			return identifyPlugin.isSupportMethod(funcName);
		}
	}
	
	
	/**
	 * 获取实名信息
	 */
	public void getIdentifyInfo() {
		String uri = YQFMSDK.getInstance().getURL(YQFMConstants.KEY_GETRNINFO_URL);			
		Map<String, String> paraMap = new HashMap<String, String>();
		// The "" + concatenation turns each value into a string; a null value would be sent as the
		// text "null".
		paraMap.put("channelId", "" + DevelopInfoUtils.getInstance().getCurrChannel());
		paraMap.put("userId", "" + YQFMSDK.getInstance().getUToken().getUid());
		paraMap.put("appId", "" + DevelopInfoUtils.getInstance().getAppID());
		// Whole seconds rather than milliseconds, for example 12345678 ms becomes "12345".
		paraMap.put("time", String.valueOf(System.currentTimeMillis()/1000));
		paraMap.put("uToken", YQFMSDK.getInstance().getUToken().getuToken());

		// Runs before the signature is computed, so any entries it puts in the map are covered by
		// sign. sign itself is added afterwards and is not part of its own input.
		HttpParamsUtils.getSDKVersionParms(paraMap);
		String sign = JsonUtils.reqDataMD5(paraMap);			
		paraMap.put("sign", sign);				
		RequestParams params = new RequestParams(paraMap, uri);

		new RequestTask(new ReqResult() {				
			@Override
			public void requestResult(final String resultJson) {	
				// The response is posted to the main thread, so parsing and the anti-addiction
				// calls it triggers run there.
				YQFMSDK.getInstance().runOnMainThread(new Runnable() {					
					@Override
					public void run() {			
						parseAuthResult(resultJson);
					}
				});										
			}
		}).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
	

	
	private void parseAuthResult(String resultString) {
		// TextUtils.isEmpty already covers null; a null or empty response is ignored and the
		// stored identify info stays unchanged.
		if (null == resultString || TextUtils.isEmpty(resultString)) {
			return;
		}
		
		LogUtils.w("parseAuthResult -> authResult:", resultString);
		try {
			JSONObject resultJson = new JSONObject(resultString);
			// A missing or non-integer field makes getInt throw JSONException, which the catch
			// below only prints.
			int code = resultJson.getInt("code");
			if (0 == code) {
				JSONObject data = resultJson.getJSONObject("data");
				// All seven data fields are required; if any is missing, the exception skips
				// setIdentifyInfo and the previous info remains.
				IdentifyInfo identifyInfo = new IdentifyInfo(data.getInt("createTime"), data.getInt("isSwitch"), data.getInt("isAuth"), 
						data.getInt("isAdult"), data.getInt("forceAuth"), data.getJSONArray("interval"), data.getString("time"));
				YQFMSDK.getInstance().setIdentifyInfo(identifyInfo);
				LogUtils.w("getIdentifyInfo -> parseAuthResult", identifyInfo.toString());
				//实名开关打开且账号未成年时向防沉迷发起定时上报
                if (YQFMSDK.getInstance().getIdentifyInfo().getIsSwitch() && !YQFMSDK.getInstance().getIdentifyInfo().getIsAdult()) {
					JSONArray jsonArray = YQFMSDK.getInstance().getIdentifyInfo().getJsonArray();
					// interval needs at least two entries, or getInt throws. By then the new info
					// is already stored, so only the anti-addiction start is skipped.
					int timeOne = jsonArray.getInt(0);
					int timeTwo = jsonArray.getInt(1);
					LogUtils.w("多长时间上报一次防沉迷：" + Math.max(timeOne, timeTwo));
					// The larger of the first two interval entries is used, for example [60, 300]
					// gives 300.
					YQFMAntiAddiction.getInstance().initAntiAddiction(Math.max(timeOne, timeTwo));
					YQFMAntiAddiction.getInstance().reportAntiAddictionStatus(0);
				}			
			} else {
				// A non-zero code only logs; the stored identify info and anti-addiction state are
				// left as they were.
				LogUtils.e("auth failed. the state is " + code);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
