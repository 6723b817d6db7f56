package com.yq.sdk.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.ResourcesUtils;
import com.yq.sdk.common.utils.StatusBarUtils;
import com.yq.sdk.common.utils.ToastUtils;
import com.yq.sdk.pay.constant.PayConstant;
import com.yq.sdk.pay.utils.WeixinEncryptUtils;
import com.yq.sdk.pay.utils.WxUtils;
import com.yq.sdk.user.view.MyWebChromeClient;

import java.util.HashMap;
import java.util.Map;

/**
 * H5支付页面
 */
public class PayWebViewActivity extends Activity {

	private WebView mWebView;
	private String mReferer;

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}


	WebViewClient mViewClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (view == null || TextUtils.isEmpty(url)) {
					return true;
				}
				LogUtils.i("shouldOverrideUrlLoading url="+url);
				if (url.startsWith("fgpay://")) {
					//调起小程序支付
					LogUtils.i("拉起小程序支付");
					WxUtils.openMiniProgramPay(PayWebViewActivity.this,url);
					finish();
					return true;
				}
				if(url.startsWith("https://wx.tenpay.com/")){
					Map<String, String> extraHeaders = new HashMap<>();
					extraHeaders.put("Referer", mReferer);
					view.loadUrl(url,extraHeaders);
				}else if (url.startsWith("weixin://wap/pay?")) {
					//跳微信支付
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					finish();
					LogUtils.i("yq sdk ==>", "拉起微信(Web)");
				}else if (url.startsWith("weixin://app")) {
					// 拉起微信
					LogUtils.i("yq sdk ==>", "拉起微信(App)");
					goWeiXinpay(url);
				} else if (url.startsWith("tel:")) {
					//拨打电话
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("mqqwpa://im/chat")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					} else {
						ToastUtils.showShortToast("未安装QQ");
					}
				} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
					if (checkAliPayInstalled()) {
						//检测到支付宝，跳支付
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}else {
						ToastUtils.showLongToast("未安装支付宝，请安装支付宝再支付");
					}
					finish();
					return true;
				} else {
					view.loadUrl(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShortToast("无法打开该链接");
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	};

	private void destroyWebView() {
		if (mWebView != null) {
			mWebView.setWebViewClient(null);
			mWebView.setWebChromeClient(null);
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();

			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void setWebView(View view) {
		mWebView = view.findViewById(ResourcesUtils.getId(this, PayConstant.ID_WEB_VIEW));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}

        /*java与js交互*/
		mWebView.addJavascriptInterface(this, "H5API");
		mWebView.requestFocusFromTouch();
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(mViewClient);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
	}

	// 检测是否安装支付宝
	public boolean checkAliPayInstalled() {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(getPackageManager());
		return componentName != null;
	}

	public Map<String, String> parseWeixinUrl(String url) {
		Map<String, String> map = new HashMap<>();
		//分割为-appid(无参数)和-参数段
		String[] parts = url.split("[?]");
		//1.获取appid
		String appId = parts[0].substring("weixin://app/".length());
		String[] appids = appId.split("/");
		appId = appids[0];
		map.put("appid", appId);

		String[] options = parts.length > 1 ? parts[1].split("&") : new String[0];
		for (String op : options) {
			if(op.contains("package")){
				continue;
			}
			String[] kv = op.split("=", 2);
			map.put(kv[0], kv[1]);
		}
		LogUtils.i(map.toString());
		return map;
	}

	private Bundle getBundleByUrl(String url) {
		Bundle bundle = new Bundle();
		bundle.putInt("_wxapi_command_type", 5);
		Map<String, String> map = parseWeixinUrl(url);
		bundle.putString("_wxapi_payreq_appid", map.get("appid"));
		bundle.putString("_wxapi_payreq_partnerid", map.get("partnerId"));
		bundle.putString("_wxapi_payreq_prepayid", map.get("prepayId"));
		bundle.putString("_wxapi_payreq_noncestr", map.get("nonceStr"));
		bundle.putString("_wxapi_payreq_timestamp", map.get("timeStamp"));
		bundle.putString("_wxapi_payreq_packagevalue", "Sign=WXPay");
		bundle.putString("_wxapi_payreq_sign", map.get("sign"));

		LogUtils.i("maps",map.get("appid"),map.get("partnerId"),map.get("prepayId"),map.get("nonceStr")
				,map.get("timeStamp"),map.get("sign"));

		return bundle;
	}

	public void goWeiXinpay(String url) {
		try {
			ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			intent.putExtras(getBundleByUrl(url));
			String packageName = getPackageName();
			intent.putExtra("_mmessage_appPackage", packageName);
			int sdkVersion = 603979778;
			intent.putExtra("_mmessage_sdkVersion", sdkVersion);
			//校验码
			String checkSumStr = WeixinEncryptUtils.a(null, sdkVersion, packageName);
			intent.putExtra("_mmessage_checksum", checkSumStr);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			LogUtils.i("启动微信支付");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
			ToastUtils.showShortToast("启动微信支付失败");
		}
	}

	@Override
	public void onBackPressed() {
		Log.d("yq sdk ==>", "OnBackPressed.");
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* 全屏显示*/
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/* 设置顶部状态栏颜色*/
		StatusBarUtils.setWindowStatusBarColor(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		super.onCreate(savedInstanceState);

		View root = LayoutInflater.from(this).inflate(ResourcesUtils.layoutId(PayConstant.LAYOUT_WAP_P), null);
		setContentView(root);
		View goBack = root.findViewById(ResourcesUtils.getId(this, "title_goback"));
		if (goBack != null) {
			goBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		View close = root.findViewById(ResourcesUtils.getId(this, "title_close"));
		if (close != null) {
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		setWebView(root);
		Intent data = getIntent();
		String htmlString = data.getStringExtra("htmlString");
		mReferer = data.getStringExtra("Referer");
		LogUtils.i("htmlString="+htmlString,"Referer="+mReferer);

		if(htmlString ==null || "".equals(htmlString)){
			return;
		}

		if(htmlString.startsWith("http")){
			mWebView.loadUrl(htmlString);
		}else{
			mWebView.loadData(htmlString, "text/html", "utf-8");
		}
	}

	@Override
	protected void onDestroy() {
		LogUtils.i(this.getClass().getName(),"onDestroy");
		destroyWebView();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.i("yq sdk ==>", "OnKeyDown:"+keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		LogUtils.i(this.getClass().getName(),"onDestroy");
		super.onStop();
	}

}
