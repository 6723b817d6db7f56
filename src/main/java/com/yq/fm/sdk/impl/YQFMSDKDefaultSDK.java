/*
 * Singleton that runs login, payment, logout, exit and role-data upload for the SDK's default
 * channel. Login and pay open HWGameActivity on URLs from YQFMSDK, and the page's JSON comes back
 * through request() and httpPost(). Logout, exit and submit build their own parameter maps. Every
 * server call goes through authRequest, which adds appId, time and SDK version fields, sorts and
 * signs the map, posts it asynchronously and parses the reply on the main thread. openId, set by
 * getLoginResult, gates logout, pay and submit, while payParams, set by pay(), feeds insertPayKey
 * and getPayResult.
 */
package com.yq.fm.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.PayResult;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.helper.AlertDialogHelper;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.HttpParamsUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;
import com.yq.fm.sdk.view.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YQFMSDKDefaultSDK {

	/**
	 * Only separates pay requests, which get order fields added, from every other method.
	 */
	enum RequestType{
		LOGINREQUEST,PAYREQUEST,
	}

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static YQFMSDKDefaultSDK instance;
	/**
	 * Set by initSDK and used for toasts, dialogs and launching HWGameActivity, so initSDK must
	 * run before any other method here.
	 */
	private Activity aContext;
	/**
	 * Set only by getLoginResult from the server's reply, and null until a login succeeds.
	 */
	private String openId;
	
	/**
	 * Saved by pay() so that insertPayKey and getPayResult can read the current order later.
	 */
	private PayParams payParams;

	public static YQFMSDKDefaultSDK getInstance() {
		if (instance == null) {
			instance = new YQFMSDKDefaultSDK();
		}
		return instance;
	}
	
	public void initSDK(Activity aContext) {
		this.aContext = aContext;
		// Init is reported immediately with an InitResult built from false. Nothing is requested
		// from the server.
		InitResult result = new InitResult(false);
		YQFMSDK.getInstance().onInitResult(result);
	}

	/*
	 * 根据请求方法拼接接口地址
	 */
	private String getFullUrl(String method){
		// The checks are separate ifs, but a method equals at most one name, so at most one path
		// is appended. For example "exit" gives visualURL + "/Index/exitout", and an empty or
		// unknown method leaves the base URL.
		String url = YQFMSDK.getInstance().getURL("visualURL");
		if(!TextUtils.isEmpty(method)){
			if("login".equals(method)){
				url += "/Index/login";
			}if("pay".equals(method)){
				url += "/Index/pay";
			}if("logout".equals(method)){
				url += "/Index/logout";
			}if("exit".equals(method)){
				url += "/Index/exitout";
			}if("submit".equals(method)){
				url += "/Index/submit";
			}if("verify".equals(method)){
				url += "/Index/verify";
			}if("checkInterface".equals(method)){
				url += "/Index/checkInterface";
			} 
		}
		return url;
	}
	
	private void authRequest(Map<String, String> params,
			final RequestCallBack callBack) {
		// A null map is dropped without calling the callback.
		if (params != null) {

			// These fields are added before sorting so the signature covers them.
			insertGameKey(params);
			Map<String, String> signedParams = JsonUtils.sortMapByKey(params);
			String sign = JsonUtils.reqDataMD5(signedParams);
			// The sign is computed over the sorted map first and added afterwards, so sign itself
			// is never part of the hashed data.
			signedParams.put("sign", sign);
			// The method key stays in the posted parameters and also chooses the endpoint path.
			final String url = getFullUrl(signedParams.get("method"));

			
			LogUtils.d("url:" + url, "params:" + signedParams);

			RequestParams rp = new RequestParams(signedParams, url);
			new RequestTask(new ReqResult() {
				
				@Override
				public void requestResult(final String result) {

					LogUtils.w("result:" + result);

					// The raw response is passed to the main thread before parsing, so every
					// RequestCallBack here runs there and may touch views.
					YQFMSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							parseAuthResult(result, callBack);
						}
					});
				}
			}).execute(rp);
		}
	}
	

	@SuppressLint("ShowToast")
	public void login() {		
		String loginURL = YQFMSDK.getInstance().getURL("loginURL");
		if(loginURL == null){
			Toast.makeText(aContext, "找不到相关的地址", Toast.LENGTH_SHORT).show();
			return ;
		}
		LogUtils.d("loginURL",YQFMSDK.getInstance().getURL("loginURL"));	
		Intent intent = new Intent(aContext,HWGameActivity.class);
		intent.putExtra("url",YQFMSDK.getInstance().getURL("loginURL"));
		aContext.startActivityForResult(intent,121);
	}

	public void logout() {
		// openId is only non-null after getLoginResult, so logout needs an earlier login.
		if (openId == null ) {
			Toast.makeText(aContext, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		

		CommonDialog dialog = new CommonDialog(aContext).setTitleText("切换账号")
				.setContentText("需要切换么？").setCancelText("取消")
				.setCancelClickListener(new CommonDialog.OnMessageTipClickListener() {

					@Override
					public void onClick(CommonDialog dialog) {
						dialog.dismissWithAnimation();
					}
				}).setConfirmText("确定")
				.setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {

					@Override
					public void onClick(CommonDialog dialog) {
						dialog.dismissWithAnimation();
						Map<String, String> params = new HashMap<String, String>();
						params.put("method", "logout");
						params.put("openId", openId);

						authRequest(params, new RequestCallBack() {
							
							
							@Override
							public void onResult(int errorCode, JSONObject msg) {
								super.onResult(errorCode, msg);
								
								LogUtils.d("YQFMSDKDefaultSDK", "Logout interface");
								YQFMSDK.getInstance().onResult(
										8,
										"CODE_LOGOUT_SUCCESS!");
								YQFMSDK.getInstance().onLogout();
							}
						});
					}
				});

		dialog.setCancelable(true);
		dialog.show();
	}

	public void exit() {
		AlertDialogHelper.exitDialog("提示(SDK)",
				new CommonDialog.OnMessageTipClickListener() {
					@Override
					public void onClick(CommonDialog dialog) {
						dialog.dismissWithAnimation();
						Map<String, String> params = new HashMap<String, String>();
						params.put("method", "exit");
						params.put("openId", openId);

						authRequest(params, new RequestCallBack() {
							@Override
							public void onResult(int errorCode, JSONObject msg) {
								super.onResult(errorCode, msg);

								LogUtils.d("exit result", "errorCode:"
										+ errorCode, "result:" + msg);
								YQFMSDK.getInstance().onResult(
										33,
										"CODE_EXIT_SUCCESS!");
								YQFMSDK.getInstance().onExitResult();
							}

						});
					}

				});
	}
	
	public boolean submitExtraData(final UserExtraData data) {
		// Returns false for no login, null data or no parameter map. True only means the request
		// was sent, not that it succeeded.
		if (TextUtils.isEmpty(openId)) {
			Toast.makeText(aContext, "请先登录", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (data == null)
			return false;
		Map<String, String> params = setUserData(data);

		if (params == null)
			return false;

		authRequest(params, new RequestCallBack() {
			@Override
			public void onResult(int errorCode, JSONObject msg) {
				LogUtils.d("YQFMSDKDefaultSDK", "Submit data Success!");
			}
		});
		return true;
	}

	public void checkAllApi(Map<String, String> params) {
		// Adds method to the caller's own map, and the reply is discarded.
		params.put("method", "checkInterface");
		
		authRequest(params, new RequestCallBack(){
			@Override
			public void onResult(int errorCode, JSONObject msg) {
				super.onResult(errorCode, msg);
			}
		});
	}

	public void pay(final PayParams param) {
		if (openId == null) {
			Toast.makeText(aContext, "还没登陆，请先登陆", Toast.LENGTH_SHORT).show();
		} else if (param == null) {
			Toast.makeText(aContext, "支付数据为空，请检查数据", Toast.LENGTH_SHORT).show();
		} else {
			payParams = param;
			Intent intent = new Intent(aContext,HWGameActivity.class);
			intent.putExtra("url",YQFMSDK.getInstance().getURL("payURL"));
			// Price times quantity divided by 100.0: price 600 with buyNum 2 gives "12.0", which
			// the page then receives through payWay.
			intent.putExtra("price",""+ (param.getPrice() * param.getBuyNum()) / 100.0);
			intent.putExtra("subject",param.getProductDesc());
			intent.putExtra("account",param.getRoleName());
			// Started without a request code. The outcome comes back through
			// HWGameActivity.close() and getPayResult.
			aContext.startActivity(intent);		
		}
	}

	public void getLoginResult(JSONObject result) {
		
		try {
			LogUtils.d("login information:" + result.toString());
			
			// getString throws when openId is missing, and the outer catch swallows that, so no
			// login is reported.
			openId = result.getString("openId");
			String info = "openId=" + openId ;
			YQFMSDK.getInstance().onResult(4, "SDK LOGIN SUCCESS!");
			YQFMSDK.getInstance().onLoginResult(info);
			
			Map<String, String> statusMap = new HashMap<String, String>();
		
			try {
				// InterfaceStatus is a JSON string of interface names and statuses. Each key whose
				// value is "0" is listed in a dialog, so {"pay":"0","exit":"1"} lists only pay. If
				// the field is missing, this inner catch only skips the dialog, and the login
				// already reported stands.
				String content = result.getString("InterfaceStatus");
				JsonUtils.jsonObjectInsertToMap(statusMap, new JSONObject(content));
				StringBuilder sb = new StringBuilder();
				for (String key : statusMap.keySet()) {
					if(statusMap.get(key).equals("0")){
						sb.append(key + "、");
					}
				}
				if(sb.length() != 0){
					sb.append("这几个接口还没接入！");
					TextView tv = new TextView(aContext);
					tv.setText(sb);
					new AlertDialog.Builder(aContext)
							.setTitle("信息")
							.setView(tv)
							.setPositiveButton("确定", null).create().show();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getPayResult(JSONObject result) {

		// A null result means the page closed without a successful request, and it is reported as
		// code 11.
		if (result == null) {
			YQFMSDK.getInstance().onResult(11,"pay fail !");
			return;
		}

		try {
			PayResult payResult = new PayResult();
			// payParams must already be set by pay(). Otherwise the exception is caught and
			// nothing is reported.
			payResult.setProductID(payParams.getOrderID());
			payResult.setProductName(payParams.getProductName());
			payResult.setExtension(payParams.getOrderID());
			YQFMSDK.getInstance().onResult(10, "SDK PAY SUCCESS！");
			YQFMSDK.getInstance().onPayResult(payResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取异步调用数据
	 * @param params
	 */
	public void request(String params, RequestCallBack requestCallBack) {
		// Null or non-JSON input is dropped, and the callback never fires.
		if(params!=null && JsonUtils.isJson(params)){
			Map<String, String> paramsMap = new HashMap<String, String>();
			try {
				JSONObject object = new JSONObject(params);
				JsonUtils.jsonObjectInsertToMap(paramsMap, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			httpPost(paramsMap,requestCallBack);
		}
	}

	public void parseAuthResult(String response, RequestCallBack requestCallBack) {
		if (requestCallBack == null) {
			return;
		}
		// A null from resultMessage becomes errorCode 1 with null data. Any object is passed on as
		// success with code 0.
		JSONObject result = JsonUtils.resultMessage(response);
		if (result != null && requestCallBack != null) {
			requestCallBack.onResult(0, result);
		}else{
			requestCallBack.onResult(1, null);
		}
	}

	public void showErrorMsg(int errorCode, JSONObject result) {
		String errorMessage = null;
		try {
			// When the result or its msg field is missing, errorMessage stays null and the toast
			// shows "null".
			errorMessage = result.getString("msg");
		} catch (Exception e) {
		}
		Toast.makeText(aContext, "errorCode:" + errorCode + ", errorMessage:"
				+ errorMessage, Toast.LENGTH_SHORT).show();
	}

	public void insertGameKey(Map<String, String> param) {

		param.put("appId", DevelopInfoUtils.getInstance().getAppID()  + "");
		// Unix time in seconds.
		param.put("time", String.valueOf(System.currentTimeMillis()/1000));
		HttpParamsUtils.getSDKVersionParms(param);
	}
	
	public void insertPayKey(Map<String, String> param) {
		param.put("cpOrderId", payParams.getOrderID());
		param.put("openId", openId);
		//单位为分
		param.put("amount", (payParams.getPrice() * payParams.getBuyNum()) + "");
		param.put("extension", payParams.getOrderID());
	}
	
	public void httpPost(Map<String, String> map,
			final RequestCallBack callBack) {
		// Only method "pay" gets order fields added, and every other method is sent as it is. A
		// map with no method key throws here.
		RequestType requestType = map.get("method").equals("pay")?RequestType.PAYREQUEST:RequestType.LOGINREQUEST;
		if(requestType == RequestType.PAYREQUEST){
			insertPayKey(map);
			LogUtils.d("虚拟渠道支付",map.toString());
		}
		authRequest(map, new RequestCallBack() {
			@Override
			public void onResult(int errorCode, final JSONObject result) {
				super.onResult(errorCode, result);
				// Wrapping the caller's callback lets a null callBack pass without error.
				if (callBack != null)
					callBack.onResult(errorCode, result);
			}
		});
	}

	private Map<String, String> setUserData(UserExtraData data) {
		if (null == data){
			return null;
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "submit");
			// The logged-in openId is sent under the key accounts.
			params.put("accounts", this.openId);
			params.put("roleName", data.getRoleName());
			params.put("roleLevel", data.getRoleLevel());
			params.put("serverID", String.valueOf(data.getServerID()));
			params.put("vipLv", String.valueOf(data.getVipLv()));
			params.put("moneyNum", String.valueOf(data.getMoneyNum()));
			params.put("createTime", String.valueOf(data.getCreateTime()));
			String dataType = String.valueOf(data.getDataType());
			if(TextUtils.isEmpty(dataType)){
				Toast.makeText(aContext, "dateType呢", Toast.LENGTH_SHORT).show();
			}
			params.put("dataType",dataType);
			
			LogUtils.d("YQFMSDKDefaultSDK", "上传角色数据----"
					+ params.toString());
			
			return params;
		}
	}
}
