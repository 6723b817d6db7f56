/*
 * Bridges JavaScript in a WebView to the CXGame SDK. Each @JavascriptInterface method logs its
 * call and, apart from getGameUrl, posts the SDK call to the main thread through mDeliver. Page
 * data strings pass through DataTransform before reaching the SDK. The SDK's callbacks are
 * listener fields on the RuntimeActivity given at construction.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.syvidex.msdk.CXGame;
import com.yq.sdk.common.utils.LogUtils;

public class SDKInterface {
    public  static final String TAG = "SDKInterface";
    private RuntimeActivity mActivity;
    /**
     * JavascriptInterface methods run on a WebView background thread, so this main-looper Handler
     * moves each SDK call onto the UI thread.
     */
    private Handler mDeliver = new Handler(Looper.getMainLooper());

    public SDKInterface(RuntimeActivity activity) {
        this.mActivity = activity;
    }

    private void sendLog(String log) {
        LogUtils.log(TAG + " --> " +log);
    }

    @JavascriptInterface
    public String getGameUrl() {
        sendLog("call getGameUrl.");
        // Returns the static field at once on the calling thread; nothing is posted, so the page
        // gets whatever value is set at call time.
        return RuntimeActivity.gameUrl;
    }

    @JavascriptInterface
    public void webCreateInfo(final String data) {
        sendLog("call webCreateInfo. data -> " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // Same report call as webEnterInfo and webUpInfo, differing only in the first
                // argument (10 here, 11 and 12 there).
                CXGame.getInstance().reportData(10, DataTransform.transformSubmitData(data));
            }
        });
    }

    @JavascriptInterface
    public void webEnterInfo(final String data) {
        sendLog("call webEnterInfo. data -> " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().reportData(11, DataTransform.transformSubmitData(data));
            }
        });
    }

    @JavascriptInterface
    public void webExitGame() {
        sendLog("call webExitGame.");

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().exitGame(mActivity, mActivity.htExitListener);
            }
        });
    }

    @JavascriptInterface
    public void webLogin() {
        sendLog("call webLogin.");

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the Runnable runs on the main thread, not when JavaScript
                // called, so a change in between picks changeAccount instead of login.
                if (mActivity.isSwitchAccount) {
                    CXGame.getInstance().changeAccount(mActivity, mActivity.htSwitchAccountListener);
                } else {
                    CXGame.getInstance().login(mActivity, mActivity.htLoginListener);
                }
            }
        });
    }

    @JavascriptInterface
    public void webLoginout() {
        sendLog("call webLoginout.");

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // Unlike webLogin, this calls changeAccount whatever isSwitchAccount holds.
                CXGame.getInstance().changeAccount(mActivity, mActivity.htSwitchAccountListener);
            }
        });
    }

    @JavascriptInterface
    public void webPay(final String data) {
        sendLog("call webPay. -> data ->  " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().pay(mActivity,
                        DataTransform.transformPayData(data),
                        mActivity.htPayListener);
            }
        });
    }

    @JavascriptInterface
    public void webUpInfo(final String data) {
        sendLog("call webUpInfo. data -> " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().reportData(12, DataTransform.transformSubmitData(data));
            }
        });
    }
}
