/*
 * Singleton bridge to the YQFMGameCenter SDK. Requests such as login, logout, account switch, pay
 * and exit store the caller's listener in a field and then call the SDK. Results come back
 * asynchronously through mSDKListener, which picks the stored listener to answer. A login token
 * from onAuthResult is checked by an HTTP POST in verifyToken before login succeeds. Init takes
 * two steps: initYQ registers the listener and starts the SDK, and onResult records the outcome in
 * initYQResult. init() reports only whatever that flag holds when it is called. Role reports go
 * through submitExtraData, and the lifecycle methods forward to the SDK while refreshing
 * mActivity.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;
import com.yq.fm.sdk.YQFMGameCenter;
import com.yq.fm.sdk.YQFMSDKListener;
import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.PayResult;
import com.yq.fm.sdk.bean.UToken;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.sdk.common.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel {

	private static final String TAG = "Channel";
	/**
	 * Static; filled from the puid field of a successful token check and sent as game_guid by
	 * payOtherInfo, so it stays null until the first successful verification.
	 */
	private static String guid;

	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully built
	 * object to other threads.
	 */
	private static volatile Channel instance;

	/**
	 * Replaced by init and by every lifecycle call except onNewIntent; verifyToken and pay use it
	 * as their context, and pay needs it on the UI thread.
	 */
	private Activity mActivity = null;
	private YXMResultListener pInitCallback;
	private YXMResultListener pLoginCallback;
	private YXMResultListener pSwitchCallback;
	private YXMResultListener pPayCallback;
	private YXMResultListener pLogoutCallback;
	private YXMResultListener pExitCallback;
	/**
	 * Tells onLogout whether an SDK logout came from changeAccount (answer the switch callback) or
	 * from a plain logout (answer the logout callback).
	 */
	private boolean isSwitchAccount = false;

	/**
	 * Sent as the appid parameter of the token check.
	 */
	private String appid = "49";
	private RuntimeActivity runtimeActivity;
	private boolean mIsLandscape;

	/**
	 * Set by the SDK callbacks and read once by init(); it stays false until the SDK reports
	 * success.
	 */
	private boolean initYQResult = false;
	/**
	 * Last role map passed to createRole, enterGame or roleUpgrade; onExitResult resends it with
	 * data type 5.
	 */
	private HashMap<String, String> roleParams;

	// SDK渠道监听
	public YQFMSDKListener mSDKListener = new YQFMSDKListener() {

		// Every SDK result enters the class here; each handler answers through the listener field
		// saved by the matching request method.
		@Override
		public void onAuthResult(UToken uToken) {
			super.onAuthResult(uToken);
			// The uid is turned into a String by concatenation, because verifyToken takes strings.
			String userID = "" + uToken.getUid();
			String token = uToken.getuToken();
			String logInfo = "UserID=" + userID;
			Log.e(TAG, "onAuthResult(); " + logInfo);
			isLoging = false;
			Log.i(TAG, "loginSuccess");
			// Login success is not reported here; pLoginCallback hears only after the server check
			// in verifyToken.
			verifyToken(userID, token, pLoginCallback);
		}

		@Override
		public void onExitResult() {
			super.onExitResult();
			// 5: 退出游戏
			if (roleParams != null) {
				// The exit report is sent only if some role data was reported earlier; without it,
				// exit goes straight to the callback.
				submitExtraData(roleParams, 5);
			}
			pExitCallback.onSuccess(new Bundle());
		}

		@Override
		public void onInitResult(InitResult result) {
			super.onInitResult(result);
			initYQResult = true;
			LogUtils.i("onInitResult(); result.extension=" + result.getExtension());
			// 判断一个游戏APP是否有自己的退出框，1.有，逻辑走 游戏自己SDK的退出流程，2.无，逻辑走 SDK的退出 ；
			if (result.isSDKExit()) {
				Log.d(TAG, "onInitResult->有退出框显示");
			}

		}

		@Override
		public void onLogout() {
			super.onLogout();
			Log.e(TAG, "onAccountLogout  isSwitchAccount=" + isSwitchAccount);
			if (isSwitchAccount) {
				// Cleared before calling back so that the next SDK logout counts as a plain logout
				// again.
				isSwitchAccount = false;
				if (pSwitchCallback != null) {
					pSwitchCallback.onSuccess(new Bundle());
				}
			} else {
				if (pLogoutCallback != null) {
					Log.e(TAG, "onAccountLogout pLogoutCallback != null");
					pLogoutCallback.onSuccess(new Bundle());
				}
			}
		}

		@Override
		public void onPayResult(PayResult result) {
			super.onPayResult(result);
			LogUtils.d("onPayResult(); result.productName=" + result.getProductName());
			// Every SDK pay result reaches the caller as success with an empty bundle; details
			// such as the product name are only logged.
			pPayCallback.onSuccess(new Bundle());
		}

		@Override
		public void onResult(int code, String msg) {
			super.onResult(code, msg);
			Log.e(TAG, "onResult(); code=" + code + ", msg=" + msg);
			// Codes 1 and 2 record the init outcome and have the runtime activity init the
			// platform, which reports it. Code 5 fails the login with code 1, and unlisted codes
			// are only logged.
			switch (code) {
			case 1:
				Log.d(TAG, "onResult 初始化成功");
				initYQResult = true;
				runtimeActivity.initPlatform();
				break;
			case 2:
				Log.d(TAG, "onResult 初始化失败");
				initYQResult = false;
				runtimeActivity.initPlatform();
				break;
			case 4:
				Log.d(TAG, "onResult 登录成功");
				break;
			case 5:
				Log.d(TAG, "onResult 登录失败");
				isLoging = false;
				pLoginCallback.onFailture(1, msg);
				break;
			case 8:
				Log.d(TAG, "onResult 注销成功");
				break;
			case 33:
				Log.d(TAG, "onResult 退出成功");
				break;
			}
		}
	};

	private boolean islogout = false;
	boolean isLoging = false;

	/**
	 * The second null check inside the lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static Channel getInstance() {
		if (instance == null) {
			synchronized (Channel.class) {
				if (instance == null) {
					instance = new Channel();
				}
			}
		}
		return instance;
	}

	/**
	 * 
	 * 创建支付的参数，一定要参照渠道的参数文档，否则无法支付
	 *
	 * @return
	 */
	public static QOtherpayinfo payOtherInfo(DSOrderBean order) throws JSONException {
		// Builds the payinfoext JSON for one unit; game_price is the price with two decimals, so 6
		// becomes "6.00" and 1.5 becomes "1.50". The JSON is returned wrapped with the tag "pext".
		JSONObject json = new JSONObject();
		// payinfoext json
		json.put("buy_amount", "1");
		json.put("pay_type", 0);
		json.put("product_body", order.getProductName());
		json.put("product_id", order.getProductName());
		json.put("product_per_price", order.getRatio());
		json.put("product_subject", order.getProductName());
		json.put("product_unit", "金币");
		// 保留2位小数
		String price = new DecimalFormat(".00").format(Double.parseDouble(String.valueOf(order.getPrice())));
		json.put("game_area", order.getRoleInfo().getServerName());
		json.put("game_guid", guid);
		json.put("game_price", price);
		json.put("game_orderid", order.getCpOrderID());
		json.put("subject", order.getProductName());
		return new QOtherpayinfo("pext", json.toString());
	}

	/**
	 * Posts ptoken and appid, plus MRequestManager's common parameters, to the verify URL. An HTTP
	 * failure is reported with the library's errorNo, a state other than 1 with that state and
	 * msg, and a JSON parse error with code 1.
	 */
	private void verifyToken(String userID, String token, final YXMResultListener accountListener) {
		MRequestManager mRequestManager = new MRequestManager(mActivity);
		AjaxParams params = new AjaxParams();
		params.put("ptoken", token);
		params.put("appid", appid);
		mRequestManager.addCommonParams(params);
		Log.e(TAG, "verify url=" + MultiSDKUtils.getVerifyTokenUrl(mActivity));
		FinalHttp fh = new FinalHttp();
		fh.post(MultiSDKUtils.getVerifyTokenUrl(mActivity), params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e(TAG, "login result=" + errorNo + "；" + strMsg);
				accountListener.onFailture(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				Log.e(TAG, "login result received");
				try {
					JSONObject jb = new JSONObject(t);
					// Only state 1 counts as verified; for example, state 0 with a msg becomes
					// onFailture(0, msg).
					if (jb.getInt("state") == 1) {
						// The data field is read as a string and parsed as its own JSON object; it
						// must hold uid, uname, token and puid, or the JSONException branch fails
						// the login.
						String data = jb.getString("data");
						JSONObject jbdata = new JSONObject(data);
						MultiSDKUtils.setYXUserid(mActivity, jbdata.getString("uid"));
						MultiSDKUtils.setYXUsername(mActivity, jbdata.getString("uname"));
						MultiSDKUtils.setYXToken(mActivity, jbdata.getString("token"));
						guid = jbdata.getString("puid");
						Util.setUserid(mActivity, jbdata.getString("uid"));
						Util.setToken(mActivity, jbdata.getString("token"));
						Util.setUsername(mActivity, jbdata.getString("uname"));

						Bundle bundle = new Bundle();
						bundle.putString("token", jbdata.getString("token"));
						bundle.putString("pid", MultiSDKUtils.getPID(mActivity));
						bundle.putString("gid", MultiSDKUtils.getGID(mActivity));
						// The user details are saved in MultiSDKUtils and Util and the flag is set
						// before the caller hears of success.
						BaseYXMCore.isLoginSuccess = true;
						accountListener.onSuccess(bundle);
					} else {
						Log.e(TAG, "failure=" + jb.getString("msg"));
						accountListener.onFailture(jb.getInt("state"), jb.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					accountListener.onFailture(1, e.toString());
				}
			}

		});
	}

	/**
	 * 场景切换
	 * <p>
	 * 注意事项 此方法为非必须实现的接口，如必须实现此接口的允许切换账号，则必须实现，如无此功能则不用实现此方法。
	 * <p>
	 * 接口说明 场景切换，即注销登录至登录页面 开发者必须实现当用户调用此方法时，回到🔥登录页面
	 * 
	 * @param switchCallback
	 */
	public void changeAccount(final YXMResultListener switchCallback) {
		// Setting isSwitchAccount before the SDK logout makes onLogout answer pSwitchCallback with
		// an empty bundle instead of the logout callback.
		Log.e(TAG, "changeAccount=");
		pSwitchCallback = switchCallback;
		isSwitchAccount = true;
		YQFMGameCenter.logout();
	}

	/**
	 * 创建角色
	 * <p>
	 * 注意事项 此方法为必须实现的接口，如无此必须实现的接口，请与产品确认
	 * <p>
	 * 接口说明 上传角色信息时触发的事件接口
	 *
	 * @param map
	 */
	public void createRole(HashMap<String, String> map) {
		// Keeps the map for the exit report and sends it as data type 2.
		roleParams = map;
		submitExtraData(roleParams, 2);
	}

	/**
	 * 角色信息上报
	 * <p>
	 * 注意事项 此方法为 必须实现 的接口，如无此接口，请在客户端自行实现 角色信息上报 功能
	 * <p>
	 * 接口说明 此接口 在用户 成功进入游戏 调用： 属性 含义 必须 activityId 活动ID 否 balance 当前角色游戏币数量
	 * 否 ctime 角色创建时间 否 levelMTime 等级提升时间 否 partyId 帮派id 否 partyName 帮派名称
	 * 否 roleCTime 角色创建时间 是 roleId 角色id 是 roleLevel 角色等级 是 roleLevelMTime 角色升级时间
	 * 否 roleName 角色名称 是 roleType 当前流失节点id 否 serverId 区服ID 是 serverName 区服名称
	 * 否 vipLevel VIP等级 否 diamond 创建角色时角色拥有的点券1 否 balence 创建角色时角色拥有的游戏币 否
	 * realName 用户真实姓名 否 idCardNo 用户身份证号码 否 ext 个人扩展字段 否（如果应用场景是贵州、重彩、体彩，此字段为必填字段）
	 * creator 创建人 否
	 *
	 * @param map
	 */
	public void enterGame(HashMap<String, String> map) {
		// 上报范例,dataType: UserExtraData.LAUNCH_GAMES/CREATE_ROLE/ENTER_GAME/ROLE_UPGRADE,
		// EXIT_GAME;userid是必要上报参数
		roleParams = map;
		// Data type 3; the map also replaces roleParams for the later exit report.
		submitExtraData(roleParams, 3);
	}

	/**
	 * 退出游戏
	 * <p>
	 * 注意事项 此方法为必须实现的接口，如 无此接口，默认退出游戏
	 * <p>
	 * 接口说明 退出游戏时触发
	 *
	 * @param exitCallback
	 */
	public void exitPage(final YXMResultListener exitCallback) {
		// The callback is stored first because the answer arrives in onExitResult, which sends the
		// type-5 role report before calling it.
		pExitCallback = exitCallback;
		// 跟随用户关闭activity时调用
		YQFMGameCenter.onBackPressed();
		// 以下是游戏自定义退出，需客户提方案。
		YQFMGameCenter.exit();
	}

	/**
	 * 初始化
	 * <p>
	 * 注意事项 此方法为必须实现的接口
	 * <p>
	 * 接口说明 初始化sdk参数
	 * 
	 * @param initCallback
	 */
	public void init(Activity activity, YXMResultListener initCallback) {

		// Answers at once from initYQResult: success if the SDK already reported init, otherwise
		// failure code 1, "init_fail". It does not wait for a late SDK result.
		pInitCallback = initCallback;
		mActivity = activity;
		if (initYQResult) {
			pInitCallback.onSuccess(new Bundle());
		} else {
			pInitCallback.onFailture(1, "init_fail");
		}

	}

	/**
	 * The listener is registered before init so that the SDK's init result reaches mSDKListener;
	 * onResult then needs runtimeActivity, so setRuntimeActivity must come first.
	 */
	public void initYQ(Activity activity) {
		// SDK监听实例设置
		YQFMGameCenter.setSDKListener(mSDKListener);
		// 初始化，做一些初始化操作，必须项
		YQFMGameCenter.init(activity);
		// 初始化，做一些初始化操作，必须项
		YQFMGameCenter.onCreate();
	}

	/**
	 * 登陆
	 * <p>
	 * 注意事项 此方法为必须实现的接口，如无此必须实现的接口，请与产品确认
	 * <p>
	 * 接口说明 登陆时触发的事件接口
	 * 
	 * @param loginCallback
	 */
	public void login(final YXMResultListener loginCallback) {
		// Clears isSwitchAccount; the outcome arrives through onAuthResult and verifyToken, or
		// through onResult code 5 as a failure.
		pLoginCallback = loginCallback;
		isSwitchAccount = false;
		Log.e(TAG, "login" + isSwitchAccount);
		YQFMGameCenter.login();
	}

	/**
	 * 注销
	 * <p>
	 * 注意事项 此方法为必须实现的接口，如不了解此接口，请与产品经理确认
	 * <p>
	 * 接口说明 用户主动注销账号时调用，需跳转切换账号
	 * 
	 * @param logoutCallback
	 */
	public void logout(YXMResultListener logoutCallback) {
		Log.e(TAG, "logout=");
		// Only stores the callback; if changeAccount ran before and the switch flag is still set,
		// onLogout answers the switch callback instead.
		pLogoutCallback = logoutCallback;
		YQFMGameCenter.logout();
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		this.mActivity = activity;
		YQFMGameCenter.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy(Activity activity) {
		// 谨慎选择
		YQFMGameCenter.onDestroy();
		this.mActivity = activity;
	}

	public void onNewIntent(Intent intent) {
		YQFMGameCenter.onNewIntent(intent);
	}

	public void onPause(Activity activity) {
		this.mActivity = activity;
		YQFMGameCenter.onPause();
	}

	public void onRestart(Activity activity) {
		this.mActivity = activity;
		YQFMGameCenter.onRestart();
	}

	public void onResume(Activity activity) {
		this.mActivity = activity;
		YQFMGameCenter.onResume();
	}

	/**
	 * Only records the activity; the SDK receives no save-state call.
	 */
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		this.mActivity = activity;
	}

	public void onStart(Activity activity) {
		this.mActivity = activity;
		YQFMGameCenter.onStart();
	}

	public void onStop(Activity activity) {
		YQFMGameCenter.onStop();
		this.mActivity = activity;
	}

	/**
	 * Each call overwrites pPayCallback, so the result of an earlier pay still in progress goes to
	 * the newest listener.
	 */
	public void pay(final String customInfo, String subject, final DSOrderBean order, final YXMResultListener payCallback) {
		pPayCallback = payCallback;
		Log.e(TAG, order.getProductName() + ";" + order.getPrice());
		// mActivity must already be set by init or a lifecycle call. The price is sent in cents,
		// rounded to the nearest cent: 0.53 becomes 53.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 支付参数
				PayParams payParams = new PayParams();
				// 购买数量
				payParams.setBuyNum(1);
				// 扩展域
				payParams.setExtension(customInfo);
				// 支付金额分为单位
				payParams.setPrice(Math.round(order.getPrice() * 100.0F));
				// 兑换比例
				payParams.setRatio(order.getRatio());
				// 商品ID
				payParams.setProductId(order.getProductName());
				// 商品名称
				payParams.setProductName(order.getProductName());
				// 商品描述
				payParams.setProductDesc(order.getProductName());
				// 角色id
				payParams.setRoleId(order.getRoleInfo().getRoleId());
				// 角色等级
				payParams.setRoleLevel(order.getRoleInfo().getRoleLevel());
				// 角色名称
				payParams.setRoleName(order.getRoleInfo().getRoleName());
				// 区服id
				payParams.setServerId(order.getRoleInfo().getServerId());
				// 区服名称
				payParams.setServerName(order.getRoleInfo().getServerName());
				// vip等级
				payParams.setVip("" + order.getRoleInfo().getVipLevel());
				// 帮派名称
				if (TextUtils.isEmpty(order.getRoleInfo().getPartyName())) {
					payParams.setUnion("无");
				} else {
					payParams.setUnion(order.getRoleInfo().getPartyName());
				}

				// Runs inside the UI-thread Runnable; an empty party name has already been
				// replaced by "无", the same default submitExtraData uses.
				YQFMGameCenter.orderAndPay(payParams);
			}
		});
	}

	/**
	 * 角色升级上报
	 * <p>
	 * 注意事项 此接口非必须实现的接口，如需上报升级事件，则必须实现此方法
	 * <p>
	 * 接口说明 角色升级时调用此方法
	 * 
	 * @param map
	 */
	public void roleUpgrade(HashMap<String, String> map) {
		// Data type 4; the map also becomes the role data for the exit report.
		roleParams = map;
		submitExtraData(roleParams, 4);
	}

	public void setRuntimeActivity(RuntimeActivity runtimeActivity) {
		this.runtimeActivity = runtimeActivity;
	}

	public void setSwitchCallback(YXMResultListener switchCallback) {
		// Stored as it is; changeAccount overwrites it with its own argument.
		pSwitchCallback = switchCallback;
	}

	public void setLogoutCallback(YXMResultListener logoutCallback) {
		this.pLogoutCallback = logoutCallback;
	}

	/**
	 * Builds an SDK role report from the map. The keys roleId, balance, roleLevel, roleName,
	 * serverId, serverName, vipLevel and roleCTime are needed. balance, serverId and vipLevel are
	 * parsed as int and roleCTime as long, so a missing or non-numeric value throws
	 * NumberFormatException before anything is sent.
	 */
	public void submitExtraData(HashMap<String, String> map, int dataType) {

		UserExtraData data = new UserExtraData();
		data.setDataType(dataType);
		// !!!保证 RoleID 数值位数和验证平台的填写的一致
		data.setRoleID(map.get("roleId"));
		// !!!保证 moneyNum 数值位数和验证平台的填写的一致
		data.setMoneyNum(Integer.valueOf(map.get("balance")));
		data.setRoleLevel(map.get("roleLevel"));
		data.setRoleName(map.get("roleName"));
		data.setServerID(Integer.valueOf(map.get("serverId")));
		data.setServerName(map.get("serverName"));
		// A missing or empty partyName is sent as "无", the same default that pay uses.
		if (TextUtils.isEmpty(map.get("partyName"))) {
			data.setUnionName("无");
		} else {
			data.setUnionName(map.get("partyName"));
		}
		data.setVipLv(Integer.valueOf(map.get("vipLevel")));
		data.setCreateTime(Long.parseLong(map.get("roleCTime")));

		YQFMGameCenter.submitExtraData(data);

	}

}
