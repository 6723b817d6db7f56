/*
 * Hosts a full-screen WebView that loads the login or payment page named by the intent's "url"
 * extra, and exposes this activity to that page's scripts as H5API. The page drives the flow:
 * invoke() passes its JSON to YQFMSDKDefaultSDK.request. When that succeeds, payment mode loads
 * the payFinish page, and login mode reports the login and closes. viewType and jsonData are the
 * state these calls share. webback() tears down the view, finishes the activity and reports a
 * closed login only when neither value has been set.
 */
package com.yq.fm.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HWGameActivity extends Activity {
	
	static final String TAG = "HWGameActivity";
	WebView mWebView;
	LinearLayout containerviewLayout;
	
	/**
	 * Starts at 0 for login mode. onPageFinished sets it to 1 when the intent carries a price,
	 * which moves invoke() and close() onto their payment branches.
	 */
	private int viewType=0;
	/**
	 * The last successful response from invoke(). A null here means no request succeeded, and
	 * webback() treats that as the user abandoning login.
	 */
	private JSONObject jsonData;
	
	WebViewClient mViewClient = new WebViewClient(){
		
		
		@Override
		public void onPageFinished(WebView view,String url){

			// Runs after every finished page load, so in payment mode payWay is sent again on each
			// navigation inside this view.
			Intent intent = getIntent();
			if(intent.hasExtra("price")){
				String subject = intent.getStringExtra("subject");
				String account = intent.getStringExtra("account");
				String money = intent.getStringExtra("price");
				// The price extra is already divided by 100 in pay(), so "12.0" is shown as
				// "￥12.0".
				setPayParams(subject, account, "￥"+money);
				viewType = 1;
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Returning true for every URL stops the WebView from navigating by itself. Only the
			// loadUrl branch keeps a link inside this view, and empty URLs are dropped.
			if( view != null && !TextUtils.isEmpty(url)){
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else if(SDKUtils.isOtherSite(url, getIntent().getStringExtra("url"))){
					//其他站点交给系统浏览器，不在带H5API的WebView中打开
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}else {
					view.loadUrl(url);
				}
			}
			return true;
		}
	};
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" , "NewApi" })
	private View setContainerView() {
		
		mWebView = new WebView(this);
		// Makes this activity's @JavascriptInterface methods callable as window.H5API. Those calls
		// arrive on a WebView background thread, which is why close() and invoke() post their UI
		// work through runOnMainThread.
		mWebView.addJavascriptInterface(this, "H5API");
		mWebView.requestFocusFromTouch();
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(mViewClient);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDatabaseEnabled(true);
		String dataPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dataPath);
		
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheMaxSize(8388608L);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		
		containerviewLayout = new LinearLayout(this);
		containerviewLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		containerviewLayout.addView(mWebView, layoutParams);

		return containerviewLayout;
	}
	
	/**
	 * 设置webview支付参数 
	 * @param money (支付金额,格式为：￥0.1)
	 * @param account (用户账号)
	 * @param subject (商品标题)
	 */
	private void setPayParams(String subject,String account,String money){
		JSONObject params = new JSONObject();
		try {
			params.put("price", money);
			params.put("subject", subject);
			params.put("account", account);
			
			LogUtils.d("数据：" +  params.toString());
			
			// Backslashes are escaped first and single quotes second, so the JSON survives as a
			// single-quoted JS string. Reversing the order would double the backslashes added for
			// quotes. For example {"subject":"It's"} becomes payWay('{"subject":"It\'s"}').
			mWebView.loadUrl("javascript:payWay('"+ params.toString().replace("\\", "\\\\").replace("'", "\\'") +"');");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		// This call creates mWebView, so it has to come before the loadUrl below.
		// requestWindowFeature above must also run before setContentView, or Android throws.
		setContentView(setContainerView());
		viewType = 0 ;
		jsonData = null;
		
		String url = getIntent().getStringExtra("url");
		LogUtils.d("url=" + url);
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// The back key is always consumed and closes the whole page instead of stepping back
		// through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webback();
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	@Override
	public void onBackPressed() {
		webback();
	}
	
	/**
	 * Destroys the view before finishing. Code 5 is reported only in login mode with no successful
	 * response, so a completed login or a payment page never sends it.
	 */
	private void webback() {
		destroyWebView();
		finish();
		if(viewType == 0 && jsonData == null){
			YQFMSDK.getInstance().onResult(5, "用户关闭登陆界面");
		}
	}

	@JavascriptInterface
	public void close(){
		YQFMSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// In payment mode this hands jsonData to getPayResult, which reports a null as a
				// failed payment. It then relaunches the host context's activity class with
				// fromDefualt=pay_success before closing.
				if(viewType ==1){
					YQFMSDKDefaultSDK.getInstance().getPayResult(jsonData);
					Intent intent  = new Intent(HWGameActivity.this, YQFMSDK.getInstance().getContext().getClass());
					intent.putExtra("fromDefualt", "pay_success");
					startActivity(intent);
				}
				webback();
			}
		});
	}
	
	public void destroyWebView() {
		// Teardown runs only once setContainerView has built both views. The WebView is detached
		// from its parent before destroy().
		if(mWebView!= null && containerviewLayout != null){
			containerviewLayout.removeAllViews();
			mWebView.destroy();
		}
	}
	
	@JavascriptInterface
	public void loginSuccess(String data){
		LogUtils.i("loginSuccsee数据：" +  data);
	}
	
	@JavascriptInterface 
	public void errorToast(String msg){
		LogUtils.i("错误提示" + msg);
		Toast.makeText(this, "错误提示:"+msg, Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void jfResult(String data){
		LogUtils.i("支付结果" + data);
	}
	@JavascriptInterface
	public void logout(){
	
	}
	@JavascriptInterface
	public String exit(){
		return null;
	}
	@JavascriptInterface
	public void invoke(String json){
		
		LogUtils.w("JS数据：" + json);
		
		// The callback runs on the main thread, because authRequest posts parseAuthResult there.
		YQFMSDKDefaultSDK.getInstance().request(json, new RequestCallBack() {
			@Override
			public void onResult(int errorCode, final JSONObject data) {
				LogUtils.w("invoke" , "errorCode:" + errorCode ,"msg:" + data);
				
				// Failed requests leave jsonData unchanged and the page open.
				if(errorCode !=0)
					return ;
				
				// Stored before the branch below, so that close() in payment mode and webback() in
				// login mode both see the response.
				jsonData = data;
				YQFMSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						//支付：跳转到支付完成页面
						if(viewType == 1 ){
							mWebView.loadUrl(YQFMSDK.getInstance().getURL("payFinish"));
						}	
						//登陆：返回登陆结果并关闭页面
						else{
							Intent intent = new Intent();
							intent.putExtra("fromDefualt", "login_success");
							// RESULT_OK goes back to login(), which started this activity with
							// request code 121.
							setResult(RESULT_OK,intent);
							YQFMSDKDefaultSDK.getInstance().getLoginResult(data);
							// jsonData is already set at this point, so webback() does not report
							// a user-closed login.
							webback();
						}
					}
				});
			}
		});
	}
}
