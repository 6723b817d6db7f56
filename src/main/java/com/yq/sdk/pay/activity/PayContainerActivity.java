package com.yq.sdk.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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

import com.yq.sdk.common.utils.EnvelopedDataUtil;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.common.utils.StatusBarUtils;
import com.yq.sdk.pay.PayH5Api;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.helper.PayContainerHelper;
import com.yq.sdk.pay.utils.PayHtmlUtils;
import com.yq.sdk.user.view.MyWebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付（充值）页面的activity容器
 *
 */
public class PayContainerActivity extends Activity implements PayH5Api {

    /**
     * 支付
     */
    public static final int TYPE_PAY = 3;
    /**
     * 页面类型，不同的类型加载不同的URL
     */
    private static int methodtype = 0;
    LinearLayout containerviewLayout;
    public String gameName;
    YQPayParam payParam;
    private WebView mWebView;
    private boolean isAppInstalled = false;
    private boolean installed = false;
    private int REQCODE1 = 1;
    private int REQCODE2 = 2;
    private boolean alipayCanfinish;
    private boolean UnionpayCanFinish;
    private PayContainerHelper mHelper;
    private String startTrack_Flag_01 = "";
    /**
     * 本页面加载的地址，其他host的http(s)页面交给系统打开
     */
    private String pageUrl;

    /**
     * 启动支付页面
     */
    public static void Pay(Activity context, YQPayParam payParam) {
        LogUtils.d("start PayContainerActivity ");
        methodtype = TYPE_PAY;
        Intent intent = new Intent(context, PayContainerActivity.class);
        intent.putExtra("pay", payParam);
        context.startActivity(intent);
        SDKUtils.startActivity(context);
    }


    private void init() {
        SharedPreferences fristlogin = getSharedPreferences("fristlogin", MODE_PRIVATE);
        //获取载入的url
        String pageurl = PayHtmlUtils.getInstance().getH5Path(this,methodtype,getIntent(),fristlogin);
        LogUtils.v("ContainerActivity -> init", "methodtype: " + methodtype, "页面加载地址：" + pageurl);
        if (TextUtils.isEmpty(pageurl)) {
            LogUtils.e(this.getClass().getName(), "获取webview 失败");
        } else {
            //H5充值页面在这里进行加载
            pageUrl = pageurl;
            mWebView.loadUrl(pageurl);
        }
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private View setContainerView() {
        mWebView = new WebView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        /*java与js交互*/
        mWebView.addJavascriptInterface(this, "H5API");
        mWebView.requestFocusFromTouch();
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        containerviewLayout = new LinearLayout(this);
        containerviewLayout.setOrientation(LinearLayout.VERTICAL);
        containerviewLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return containerviewLayout;
    }

    private void webback() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            destroyWebView();
            this.finish();
        }
    }

    @Override
    @JavascriptInterface
    public void close() {
        LogUtils.d("close","准备关闭界面");
        //必须在主线程中关闭和返回事件
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayContainerActivity.this.onBackPressed();
            }
        });
    }

    public void destroyWebView() {
        if (mWebView != null && containerviewLayout != null) {
            containerviewLayout.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    @JavascriptInterface
    public void invoke(String jsonstr) {
        LogUtils.d("invoke","JS传过来的值：" + jsonstr);
        if(EnvelopedDataUtil.isJson(jsonstr)) {
				
				String method = "";
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonstr);
					if (jsonObject.has("method")) {
						method = jsonObject.getString("method");
					}else{
						method = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("payWay".equals(method)) {
					mHelper.showLoadingProgressDialog();
					mHelper.callJS_getPayOrder(payParam,jsonstr,mWebView);
				} else if("orderInfo".equals(method)){
					mHelper.closeLoadingProgressDialog();
					mHelper.toPayActivity(jsonstr);
				}else {
					//其他命令,只调用H5,生成sign签名,把这个签名传给H5
					mHelper.callJS_getSign(jsonstr, mWebView);
				}
			}
    }

    @Override
    @JavascriptInterface
    public void loadingHandler(int visibility) {
        LogUtils.d("loadingHandler","type:"+ visibility);
        //这里 通过对H5的接口实现动画处理
        if(visibility==1){
            mHelper.showLoadingProgressDialog();
        }else {
            mHelper.closeLoadingProgressDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        webback();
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

        mHelper = new PayContainerHelper(this);
        setContentView(setContainerView());

        init();
        gameName = SDKUtils.getApplicationName(this);
        LogUtils.v("ContainerActivity -> onCreate", "gameName is:" + gameName);

    }

    @Override
    protected void onDestroy() {
        LogUtils.i(this.getClass().getName(),"onDestroy");
        mHelper.closeLoadingProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @JavascriptInterface
    public void openUrl(String jsonstr) {
        LogUtils.d("openUrl",jsonstr);
        try {
            JSONObject json = new JSONObject(jsonstr);
            String url = (String) json.get("url");
            Uri uri = Uri.parse(url);
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    @JavascriptInterface
    public void toastApi(String msg) {
        LogUtils.d("toastApi",msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.w("shouldOverrideUrlLoading", url);
            if (view == null || TextUtils.isEmpty(url)) {
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                LogUtils.e(url);
                LogUtils.v("shouldOverrideUrlLoading", "拉起微信", url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    finish();
                } else {
                    SDKUtils.toast(getApplicationContext(), "未安装微信");
                }
            } else if (url.startsWith("https://mclient.alipay.com/home/exterfaceAssign")) {
                alipayCanfinish = true;
                LogUtils.v("shouldOverrideUrlLoading", "支付宝支付", url);
                view.loadUrl(url);
            } else if (url.startsWith("https://mcashier.95516.com/mobile/zh_CN")) {
                // 银联支付地址
                UnionpayCanFinish = true;
                LogUtils.v("shouldOverrideUrlLoading", url);
                view.loadUrl(url);
            } else if (url.startsWith("tel:")) {
                //拨打电话
                LogUtils.v("shouldOverrideUrlLoading", url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("mqqwpa://im/chat")) {
                LogUtils.v("shouldOverrideUrlLoading", "QQ", url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    return true;
                } else {
                    SDKUtils.toast(getApplicationContext(), "未安装QQ");
                    return true;
                }
            } else if (SDKUtils.isOtherSite(url, pageUrl)) {
                //其他网站交给系统打开，不在带有H5API的WebView中加载
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (methodtype == TYPE_PAY) {
                Intent intent = getIntent();
                payParam = (YQPayParam) intent.getSerializableExtra("pay");
                mHelper.callJS_getPayParams(payParam,mWebView);
            }
        }

    }

}
