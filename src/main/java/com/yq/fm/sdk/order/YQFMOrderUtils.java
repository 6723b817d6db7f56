/*
 * Places an order by posting a signed set of form parameters to the given URL and unwrapping the
 * JSON reply. getOrder collects app, channel, user, product, role and SDK fields, signs them,
 * posts them and hands the body to parseOrderResult. That method returns the data only when the
 * response code is 0. Every failure path gives null to the caller.
 */
package com.yq.fm.sdk.order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.UToken;
import com.yq.fm.sdk.bean.YQFMOrderBean;
import com.yq.fm.sdk.bean.YQFMResponse;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.HttpUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * YQFMOrderUtils
 * 
 */
public class YQFMOrderUtils {

	/**
	 * Returns null with no network call when no user token exists, and also when any exception is
	 * thrown or the server code is non-zero.
	 */
	public static  YQFMOrderBean getOrder(String url,PayParams mPayParams,String orderExt){
		YQFMOrderBean orderBean = null;

		try {
			UToken uToken = YQFMSDK.getInstance().getUToken();
			if (uToken == null) {
				LogUtils.e("YQFMSDK", "The user now not logined. the token is null");
				return null;
			}
			Map<String, String> params = new HashMap<>();
			params.put("appID", ""+DevelopInfoUtils.getInstance().getAppID());
			params.put("channelID", ""+DevelopInfoUtils.getInstance().getCurrChannel());//渠道号
			params.put("logicChannelID",""+YQFMSDK.getInstance().getLogicChannel());//逻辑渠道号
			params.put("userID", ""+uToken.getUid());
			params.put("productID",  mPayParams.getProductId());
			params.put("productName",  mPayParams.getProductName());
			params.put("productDesc",  mPayParams.getProductDesc());
			// Sends the line total rather than the unit price; for example, price 6 with buyNum 3
			// sends 18.
			params.put("money",  ""+(mPayParams.getPrice() * mPayParams.getBuyNum()));
			params.put("roleID",  ""+mPayParams.getRoleId());
			params.put("roleName",  mPayParams.getRoleName());
			params.put("serverID",  mPayParams.getServerId());
			params.put("serverName",  mPayParams.getServerName());
			params.put("extension",  mPayParams.getExtension());
			params.put("uToken", uToken.getuToken());
			params.put("versionCode", ""+ YQFMSDK.getInstance().getVersionCode());
			params.put("sdkVersionName",  DevelopInfoUtils.getInstance().getSDKVersionName());
			params.put("subID", ""+ YQFMSDK.getInstance().getSubId());
			params.put("roleLevel", ""+mPayParams.getRoleLevel());
			params.put("vip", mPayParams.getVip());
			params.put("extension", mPayParams.getExtension());
			params.put("union", mPayParams.getUnion());
			// Ratio is sent only when non-zero; a zero ratio leaves the key out of both the
			// request and the signature.
			if(mPayParams.getRatio()!=0){
				params.put("ratio", ""+ mPayParams.getRatio());
			}
			params.put("yqfm_version", DevelopInfoUtils.getInstance().getSDKVersion());
			// orderExt is included only when supplied, so the signed set differs between the two
			// cases.
			if(orderExt!=null){
				params.put("orderExt", orderExt);
			}

			// The signature covers every entry put so far, so any field added after this line
			// would be sent unsigned.
			String  sign =JsonUtils.reqDataMD5(params);
			params.put("sign",sign);
			// 日志中不输出用户令牌
			Map<String, String> logParams = new HashMap<>(params);
			// A copy is trimmed so the token is kept out of the log while the real request still
			// carries it.
			logParams.remove("uToken");
			LogUtils.d("Pay request params is " + logParams.toString(),"url:"+url);
			// 请求商户服务器下单
			String orderString = HttpUtils.httpPost(url, params);

			LogUtils.d("The order result is " + orderString);
			orderBean = parseOrderResult(orderString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return orderBean;
	}

	/**
	 * Reads the envelope with Gson; a malformed body is caught, and an empty body makes Gson
	 * return null, so both cases give null.
	 */
	private static YQFMOrderBean parseOrderResult(String orderResult) {
		YQFMOrderBean yqfmOrderBean = null;
		try {

			// The anonymous TypeToken subclass keeps the generic argument, so Gson builds data as
			// a YQFMOrderBean and not as a plain map.
			Type jsonType = new TypeToken<YQFMResponse<YQFMOrderBean>>() {
			}.getType();

			YQFMResponse<YQFMOrderBean> fmResponse = new Gson().fromJson(orderResult, jsonType);
			// Code 0 means success; any other code is logged and leaves the result null.
			if (fmResponse != null && fmResponse.getCode() == 0) {
				yqfmOrderBean = fmResponse.getData();

			} else {
				LogUtils.e("YQFMOrderUtils -> parseOrderResult", "get order failed", 
						(fmResponse != null) ? "code: " + fmResponse.getCode() :
								"yqfmResponse is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return yqfmOrderBean;
	}

}
