/*
 * Hosts the web game and relays between it and the SDK. The page calls in through the SDKInterface
 * bridge, and each SDK outcome comes back through a PageCallback that turns it into JSON and runs
 * the named page function on the UI thread. The listeners share isSwitchAccount: a successful
 * login raises it, and a successful switch or logout lowers it. The exit listener closes the
 * activity once the page has been told.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.sdk.Channel;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game: the page at the setting CX_GAME_URL in a WebView, with the SDK bridge SDKInterface on
 * it. It starts the YQFM SDK, has CXGame init the platform once the SDK has answered, forwards its
 * lifecycle through CXGame, and passes every result on to the page as a call of a page function,
 * e.g. onLoginResult({"success":true,"token":...,"pid":...,"gid":...}) or
 * onLoginResult({"success":false,"code":1,"msg":...}).
 */
public class RuntimeActivity extends Activity {

    /** The JavaScript name of the bridge. */
    public static final String JS_NAME = "SDKInterface";

    /**
     * Static and public; it is set from the manifest meta-data CX_GAME_URL on each onCreate and is
     * null until the first one.
     */
    public static String gameUrl;

    /** Set once a login has succeeded: the page's next login switches account. */
    public boolean isSwitchAccount = false;

    /**
     * A successful login raises isSwitchAccount before the page call is made, so the flag is
     * already set when the page's handler runs.
     */
    public YXMResultListener htLoginListener = new PageCallback("onLoginResult") {
        @Override
        public void onSuccess(Bundle data) {
            isSwitchAccount = true;
            super.onSuccess(data);
        }
    };
    public YXMResultListener htSwitchAccountListener = new PageCallback("onSwitchAccountResult") {
        @Override
        public void onSuccess(Bundle data) {
            isSwitchAccount = false;
            super.onSuccess(data);
        }
    };
    public YXMResultListener htPayListener = new PageCallback("onPayResult");
    public YXMResultListener htExitListener = new PageCallback("onExitResult") {
        @Override
        public void onSuccess(Bundle data) {
            super.onSuccess(data);
            // super.onSuccess runs or queues the page call before finish() begins closing the
            // activity.
            finish();
        }
    };
    private final YXMResultListener htInitListener = new PageCallback("onInitResult");
    private final YXMResultListener htLogoutListener = new PageCallback("onLogoutResult") {
        @Override
        public void onSuccess(Bundle data) {
            isSwitchAccount = false;
            super.onSuccess(data);
        }
    };

    private WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL must be in the application's manifest meta-data under CX_GAME_URL.
        gameUrl = SDKDataUtils.getMetaData(this).getString("CX_GAME_URL");
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        // JavaScript must stay on, because the bridge and callPage's javascript: URLs depend on
        // it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The bridge is attached before loadUrl so that the page can find SDKInterface from its
        // first script.
        mWebView.addJavascriptInterface(new SDKInterface(this), JS_NAME);
        setContentView(mWebView);
        mWebView.loadUrl(gameUrl);

        // The SDK answers its init to Channel, which then calls initPlatform().
        Channel.getInstance().setRuntimeActivity(this);
        Channel.getInstance().initYQ(this);
        CXGame.getInstance().onCreate(this);
    }

    /** Has CXGame init the platform; the outcome goes to the page. */
    public void initPlatform() {
        CXGame.getInstance().init(this, htInitListener);
        // Logout and switch results reach the page as onLogoutResult and onSwitchAccountResult,
        // and both clear isSwitchAccount on success.
        CXGame.getInstance().setLogoutListener(htLogoutListener);
        CXGame.getInstance().setSwitchListener(htSwitchAccountListener);
    }

    /**
     * The WebView must be driven from the UI thread, so the call is posted there whatever thread
     * the SDK answers on.
     */
    private void callPage(final String function, final JSONObject result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("RuntimeActivity", function + " " + result);
                // The JSON text is pasted in as a JavaScript object literal, e.g.
                // javascript:onPayResult({"success":false,"code":2,"msg":"x"}).
                mWebView.loadUrl("javascript:" + function + "(" + result + ")");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        CXGame.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CXGame.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CXGame.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CXGame.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CXGame.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        CXGame.getInstance().onDestroy(this);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CXGame.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CXGame.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /** Passes a result on to the page function of its name. */
    private class PageCallback implements YXMResultListener {

        private final String function;

        PageCallback(String function) {
            this.function = function;
        }

        @Override
        public void onSuccess(Bundle data) {
            try {
                JSONObject result = new JSONObject().put("success", true);
                // Every Bundle value becomes text through String.valueOf, so a Bundle
                // {token="abc", uid=5} becomes {"success":true,"token":"abc","uid":"5"}. A Bundle
                // key named success would replace the true.
                for (String key : data.keySet()) {
                    result.put(key, String.valueOf(data.get(key)));
                }
                callPage(function, result);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onFailture(int code, String msg) {
            try {
                // The failure code and msg go to the page unchanged; a null msg leaves the msg key
                // out, because JSONObject.put removes a key given null.
                callPage(function, new JSONObject().put("success", false).put("code", code).put("msg", msg));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
