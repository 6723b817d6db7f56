/*
 * Carries out UI actions requested by the user-center page: showing and closing a loading dialog,
 * opening a download URL in a browser, signing parameters for the page's getSign callback,
 * reloading the index page and starting Loginhelper's quick registration. Each action is posted
 * through YQUserCenter.runOnUiThread, so callers on other threads can invoke them; exceptions
 * inside those runnables are only printed.
 */
package com.yq.sdk.user.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.utils.EnvelopedDataUtil;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.ToastUtils;
import com.yq.sdk.common.view.LoadingProgressDialog;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.utils.UserEnvelopedDataUtil;

import org.json.JSONObject;

public class UserContainerHelper {
    private Activity mActivity = null;
    /**
     * Created lazily on show and cleared on close, so each show after a close builds a fresh
     * dialog.
     */
    private LoadingProgressDialog mLoadingProgressDialog = null;

    public UserContainerHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 关闭加载进度弹出框
     */
    public void closeLoadingProgressDialog() {
        YQUserCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                        // Dropping the reference means the next show creates a new dialog instead
                        // of reusing a dismissed one.
                        mLoadingProgressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示加载进度弹出框
     */
    public void showLoadingProgressDialog() {
        YQUserCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Showing a dialog on a finishing or destroyed Activity fails, so the check
                    // runs inside the UI runnable, right before show.
                    if (isActivityDestroyed()) {
                        LogUtils.e("当前Activity已被销毁了");
                    } else {
                        if (mLoadingProgressDialog == null) {
                            mLoadingProgressDialog = new LoadingProgressDialog(mActivity);
                        }
                        mLoadingProgressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载最新版本
     *
     * @param urlPath 下载版本 路径
     */
    public void downloadApk(final String urlPath) {
        //用浏览器打开下载地址
        YQUserCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every double-quote character is removed before parsing, so a value arriving
                    // wrapped in quotes parses as the bare address.
                    Uri uri = Uri.parse(urlPath.replace("\"", ""));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity returns null when no app handles ACTION_VIEW for the URI, so
                    // the toast is shown instead of calling startActivity.
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                        mActivity.startActivity(intent);
                    } else {
                        ToastUtils.showLongToast("未安装有浏览器");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查Activity是否销毁
     * @return Activity 是否销毁结果 true(销毁了) or false(没有销毁)
     */
    public boolean isActivityDestroyed() {
        boolean value;
        // isDestroyed exists only from API 17, so older devices fall back to isFinishing alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            value = mActivity.isDestroyed() || mActivity.isFinishing();
        } else {
            value = mActivity.isFinishing();
        }
        return value;
    }


    /**
     * 对参数签名后回传给JS的 getSign 方法
     * @param params JS传递过来的参数字符串
     * @param webView 接收结果的WebView
     */
    public void callJS_getSign(final String params, final WebView webView) {
        // A null WebView makes the call do nothing, and no signing is performed.
        if (webView != null) {
            YQUserCenter.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // params is turned into a map by toHashMap and enveloped with the Activity
                        // as context; the result is quoted into a JS string literal for the page's
                        // getSign.
                        String result = UserEnvelopedDataUtil.toEnveloped(EnvelopedDataUtil.toHashMap(params), mActivity);
                        LogUtils.w("callJS_getSign", "getSign -> data:", result);
                        webView.loadUrl("javascript:getSign(" + JSONObject.quote(result) + ");");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 切换账号
     */
    public void switchLogin(final WebView webView) {
        if (webView != null)
            YQUserCenter.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Switching accounts is done by loading the first-level INDEX page in the
                        // same WebView.
                        webView.loadUrl(UrlManager.getOnelevelUrl(YQUrlConstant.INDEX));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * 手机号注册
     */
    public void phoneRegistere(final Loginhelper loginhelper) {
        Log.w("yq sdk ==>", "手机注册phoneRegistere");
        // The null check sits inside the runnable, so a null helper still posts a runnable that
        // then does nothing.
        YQUserCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginhelper != null)
                    loginhelper.quickRegisterAndLogin();
            }
        });
    }

}
