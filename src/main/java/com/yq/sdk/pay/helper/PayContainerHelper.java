/*
 * Bridges a payment web page and native code. The callJS_ methods run on the UI thread through
 * YQPayCenter.runOnUiThread. They build or sign data, then answer the page by loading a
 * javascript: URL that calls a page function: getOrderParamer, getPramer or getSign. The helper
 * shares one Activity for signing, dialogs and navigation, and one loading dialog that show
 * creates and close discards. Errors inside the UI-thread tasks are printed and swallowed, so the
 * page simply gets no reply.
 */
package com.yq.sdk.pay.helper;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.utils.EnvelopedDataUtil;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.common.utils.ToastUtils;
import com.yq.sdk.common.view.LoadingProgressDialog;
import com.yq.sdk.pay.YQPayCenter;
import com.yq.sdk.pay.activity.PayWebViewActivity;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.bean.YQPayResult;
import com.yq.sdk.pay.utils.PayEnvelopedDataUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描述：PayContainerActivity的辅助类
 * 功能：
 * </p>
 */
public class PayContainerHelper {

    /**
     * Context for signing, the loading dialog and starting PayWebViewActivity; toPayActivity
     * finishes it.
     */
    private Activity mActivity = null;
    /**
     * Read and written only inside UI-thread runnables, so show and close cannot race each other.
     */
    private LoadingProgressDialog mLoadingProgressDialog = null;

    /**
     * Numeric codes the page sends for WeChat (1) and Alipay-style "zfb" (2); they are used both
     * for payWay and payway keys.
     */
    private static final int PAYWAY_WX = 1;
    private static final int PAYWAY_ZFB = 2;

    public PayContainerHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Parses the page's JSON into a map and merges it with payParam through setPayData. It then
     * envelopes the merged map for the order request and passes the result back to the page's
     * getOrderParamer. It also records the chosen channel on the cached result for this order. A
     * null payParam or webview returns without any reply to the page.
     */
    public void callJS_getPayOrder(final YQPayParam payParam, final String jsParams, final WebView webview) {
        if (payParam == null || webview == null) return;

        YQPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap params = EnvelopedDataUtil.toHashMap(jsParams);
                    String payOrderRes = PayEnvelopedDataUtil.toEnvelopedforPay(PayEnvelopedDataUtil.setPayData(payParam, params), mActivity);
                    //记录当前支付渠道到 支付结果bean中
                    YQPayResult yqPayResult = YQPayCenter.getInstance().getYQPayResult(payParam.getCpOrderNo());
                    // The cached object is what QueryOrderService later passes to onPaySuccess,
                    // and it refills every field except payChannel, so the channel set here
                    // reaches the callback.
                    if (yqPayResult != null) {
                        JSONObject jsonObject = new JSONObject(jsParams);
                        // This reads the camelCase key "payWay", while toPayActivity reads
                        // "payway".
                        if (jsonObject.has("payWay")) {
                            int payWay = jsonObject.getInt("payWay");    //1：微信
                            switch (payWay) {
                                case PAYWAY_WX:
                                    yqPayResult.setPayChannel("wechat");
                                    break;
                                case PAYWAY_ZFB:
                                    yqPayResult.setPayChannel("zfb");
                                    break;
                                default:
                            }
                        }
                    }

                    LogUtils.v("pay -> getPayParams=" + payOrderRes);
                    // JSONObject.quote wraps the string in double quotes and escapes it, so it
                    // arrives in the page as one JS string argument.
                    webview.loadUrl("javascript:getOrderParamer(" + JSONObject.quote(payOrderRes) + ");");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 传给支付参数{"amount": 1,"subject": "月卡","account": "test006"}
     *
     * @param payParam
     * @param webview
     */
    public void callJS_getPayParams(final YQPayParam payParam, final WebView webview) {
        // Returns silently when either argument is null. The page's getPramer receives a quoted
        // JSON string that also carries appId from the SDK's init parameters.
        if (payParam == null || webview == null) return;

        YQPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("amount", payParam.getAmount());
                    json.put("subject", payParam.getProductName());
                    json.put("account", payParam.getAccount());
                    json.put("appId", YQConstant.initParams.getGameId());
                    LogUtils.i("传给支付参数给：" + json.toString());
                    webview.loadUrl("javascript:getPramer(" + JSONObject.quote(json.toString()) + ");");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts the page's parameter string to a map, envelopes it with the activity as context and
     * hands the signed result to the page's getSign.
     */
    public void callJS_getSign(final String params, final WebView webview) {
        if (webview == null) return;
        YQPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap param = EnvelopedDataUtil.toHashMap(params);
                    String sign = PayEnvelopedDataUtil.toEnveloped(param, mActivity);
                    webview.loadUrl("javascript:getSign(" + JSONObject.quote(sign) + ");");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关闭Loading的Dialog
     */
    public void closeLoadingProgressDialog() {
        YQPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A dialog that exists but is not showing is kept, so the next show reuses it.
                    if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                        mLoadingProgressDialog.dismiss();
                        mLoadingProgressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 显示Loading的Dialog
     */
    public void showLoadingProgressDialog() {
        YQPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reuses one dialog instance, so repeated show calls without a close do not
                    // stack dialogs.
                    if (mLoadingProgressDialog == null) {
                        mLoadingProgressDialog = new LoadingProgressDialog(mActivity);
                    }
                    mLoadingProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 支付方式选择
     */
    public void toPayActivity(final String params) {
        YQPayCenter.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    // Stays -1 when the key is missing, which skips the WeChat-installed check and
                    // still opens the pay page.
                    int payway = -1;
                    if (object.has("payway")) payway = object.getInt("payway");
                    // WeChat is the only payment method whose app presence is checked; when it is
                    // missing, a toast is shown and no page opens.
                    if (payway == PAYWAY_WX && !SDKUtils.isWeixinAvilible(mActivity)) {   //微信 没有安装
                        ToastUtils.showLongToast("未安装微信");
                        return;
                    }
                    String refer = object.optString("refer");
                    String htmlString = object.optString("orderInfo");
                    LogUtils.i(htmlString);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PayWebViewActivity.class);
                    intent.putExtra("Referer", refer);
                    intent.putExtra("htmlString", htmlString);
                    // The container activity is finished right after launching, so Back from the
                    // pay page does not return to it.
                    mActivity.startActivity(intent);
                    mActivity.finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
