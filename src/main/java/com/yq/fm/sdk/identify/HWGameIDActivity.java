/*
 * Loads the "url" extra into a full-screen WebView and turns the page's calls on the H5API bridge
 * into this activity's result. Bridge calls arrive off the UI thread, so setResult and finish are
 * posted back with runOnUiThread. URLs that SDKUtils.isOtherSite flags against the start URL are
 * handed to an ACTION_VIEW intent and are not loaded here.
 */
package com.yq.fm.sdk.identify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The real-name page (started as the anti-addiction real-name activity): a WebView on extra "url".
 * The page reports through the bridge H5API: identifyResult('{"isAdult":…}') finishes with
 * RESULT_OK and the boolean extra "isAdult"; close() or Back cancels.
 */
public class HWGameIDActivity extends Activity {

    private WebView mWebView;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Other sites open in the browser, not in this page with the H5API bridge.
                if (SDKUtils.isOtherSite(url, getIntent().getStringExtra("url"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Returning true stops the WebView from loading the URL itself; the false
                    // below lets it load in place.
                    return true;
                }
                return false;
            }
        });
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // H5API, for example H5API.close().
        mWebView.addJavascriptInterface(this, "H5API");
        setContentView(mWebView);
        String url = getIntent().getStringExtra("url");
        LogUtils.d("real-name url=" + url, "fcmType=" + getIntent().getIntExtra("fcmType", 0));
        mWebView.loadUrl(url);
    }

    /**
     * The WebView calls bridge methods on a background thread, so the result is posted to the UI
     * thread. getBoolean accepts true or the string "true". If the JSON is malformed or lacks
     * isAdult, the error is logged and the page stays open with no result set.
     */
    @JavascriptInterface
    public void identifyResult(String data) {
        final Intent intent = new Intent();
        try {
            intent.putExtra("isAdult", new JSONObject(data).getBoolean("isAdult"));
        } catch (JSONException e) {
            LogUtils.e("identifyResult", data, e);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed through close instead of the default handling, so it ends with
        // RESULT_CANCELED just as a close from the page does.
        close();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
