/*
 * Routes payment requests to an IPay plugin and falls back to SimpleDefaultPay when PluginFactory
 * returns none. pay() runs on the main thread. It first reports a buy event when the analytics
 * plugin supports "buy", then hands the params to the plugin. orderAndPay() records the API call
 * and validates the params. Then, on the main thread, it builds an OrderTask from the order URL
 * and the plugin's URL-encoded order extension, and runs it on the AsyncTask thread pool.
 */
package com.yq.fm.sdk.plugin;

import android.os.AsyncTask;

import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.helper.AlertDialogHelper;
import com.yq.fm.sdk.impl.SimpleDefaultPay;
import com.yq.fm.sdk.inter.IPay;
import com.yq.fm.sdk.order.OrderTask;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.YQFMAnalyticsUtils;
import com.yq.fm.sdk.utils.YQFMCheckUtils;

import java.net.URLEncoder;

/**
 * 支付相关的接口 插件类型：pay
 * 
 */
public class YQFMPay {
	private static YQFMPay instance = null;

	private YQFMPay() {

	}

	public static YQFMPay getInstance() {
		if (null == instance) {
			instance = new YQFMPay();
		}
		return instance;
	}

	private IPay payPlugin = null;

	public void init() {
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
		if (null == payPlugin) {
			payPlugin = new SimpleDefaultPay();
		}
	}

	/**
	 * The payPlugin guard only matters before init(); afterwards the fallback keeps it non-null.
	 */
	public void pay(final PayParams data) {
		if (null != payPlugin) {
			YQFMSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (YQFMAnalytics.getInstance().isSupport("buy")) {
						YQFMAnalytics.getInstance().buy(data.getProductName(), data.getBuyNum(), data.getPrice());
					}
					payPlugin.pay(data);
				}
			});
		}
	}
	
	public PayParams params = null;
	public void orderAndPay(final PayParams data) {
		YQFMCheckUtils.getInstance().setApiList("orderAndPay");
		YQFMAnalyticsUtils.reportFunInvoked(YQFMAnalyticsUtils.ADDATA_TYPE_SDKORDERAPI);
		// Invalid data is blocked only when the API-check dialog is enabled; otherwise the order
		// proceeds with the data as given.
		if (!data.isRight() && YQFMCheckUtils.showApiCheckDialog()) {
			AlertDialogHelper.apiError("支付数据有误", "支付数据有误！具体信息请看日志！");
			return;
		}
		
		YQFMSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String url = YQFMSDK.getInstance().getURL(YQFMConstants.KEY_ORDER_URL);
				LogUtils.d("the order url is: ", url);
				String extension = getOrderExtension();
				// A null extension reaches OrderTask as null. If encoding throws, the raw string
				// is used; in form encoding "a b" becomes "a+b".
				if (extension != null) {
					try {
						extension = URLEncoder.encode(extension, "UTF-8");
					} catch(Exception e) {
						e.printStackTrace();
					}
				}					
				OrderTask task = new OrderTask(url, extension);
				// The PayParams travel as the task's execute argument, while the URL and extension
				// go through the constructor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
			}
		});				
	}

	public String getOrderExtension() {
		return payPlugin == null ? null : payPlugin.getOrderExtension();
	}

	public boolean isSupport(String funcName) {
		if (null == payPlugin) {
			return false;
		} else {
			return payPlugin.isSupportMethod(funcName);
		}
	}
}
