/*
 * Places a server order off the main thread, then routes the reply to the channel pay plugin or to
 * a health-play dialog. onPreExecute shows a blocking progress dialog, doInBackground keeps the
 * PayParams and posts the order request, and onPostExecute closes the dialog and passes the order
 * bean to onGotOrder. That method runs its UI work through runOnMainThread. A null bean shows a
 * failure toast; code 0 fills in the PayParams and calls YQFMPay; codes 1 and 2 open dialogs; any
 * other code does nothing. The PayParams and loadingDialog fields carry state from one AsyncTask
 * stage to the next.
 */
package com.yq.fm.sdk.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.antiaddiction.YQFMAntiAddiction;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.YQFMOrderBean;
import com.yq.fm.sdk.plugin.YQFMPay;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.YQFMAnalyticsUtils;
import com.yq.fm.sdk.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OrderTask
 * 
 */
public class OrderTask extends AsyncTask<PayParams, Void, YQFMOrderBean> {
	/**
	 * Set in doInBackground and read in onPostExecute, so it stays null until the background step
	 * has run.
	 */
	private PayParams payParams;
	/**
	 * Non-null only while the progress dialog is showing; the show and hide methods check it to
	 * avoid stacking or double dismissal.
	 */
	private ProgressDialog loadingDialog = null;
	private String url;
	private String orderExt;

	/**
	 * The url is the order endpoint; orderExt is sent as the orderExt field only when it is
	 * non-null.
	 */
	public OrderTask(String url,String orderExt) {
		this.url = url;
		this.orderExt = orderExt;

	}

    /**
     * Changes the caller's PayParams in place (order id, pay way, extension, notify URL) before
     * passing the same object to the pay plugin, and reports the order-success event first.
     */
    private void callChannelPay(PayParams payParams, YQFMOrderBean fmOrderBean) {
        YQFMAnalyticsUtils.reportFunInvoked(YQFMAnalyticsUtils.ADDATA_TYPE_SDKORDERSUC);
        LogUtils.w("订单号:" + fmOrderBean.getCpOrderNo());
        LogUtils.w("扩展数据:" + fmOrderBean.getExtension());
        String extension = fmOrderBean.getExtension();

        payParams.setOrderID(fmOrderBean.getCpOrderNo());
        payParams.setPayWay(fmOrderBean.getPayWay());
        payParams.setExtension(extension);
        //扩展数据为空时使用订单的回调地址，否则取扩展数据中的notifyUrl
        try {
            // If the extension is not JSON or lacks a notifyUrl key, JSONException is thrown and
            // caught, and the order's notify URL is used.
            if (TextUtils.isEmpty(extension)) {
                payParams.setPayNotifyUrl(fmOrderBean.getNotifyUrl());
            } else {
                JSONObject jsonObject = new JSONObject(extension);
                payParams.setPayNotifyUrl(jsonObject.getString("notifyUrl"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            payParams.setPayNotifyUrl(fmOrderBean.getNotifyUrl());
        }

        YQFMPay.getInstance().pay(payParams);


    }

    /**
     * Exceptions from dismiss are swallowed, and the field is cleared anyway so a later
     * showProgressDialog can create a new dialog.
     */
    private void hideProgressDialog(Activity context) {
        if (this.loadingDialog != null) {
            try {
                this.loadingDialog.dismiss();
            } catch (Exception e) {
            }

            this.loadingDialog = null;
        }
    }

    private void onGotOrder(final PayParams payParams, final YQFMOrderBean fmOrderBean) {
        // The bean may be null here, so an empty string is logged in its place.
        LogUtils.d("PayParams:" + payParams.toString(),"YQFMOrderBean:" + (fmOrderBean != null ? fmOrderBean.toString() : ""));
        YQFMSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null bean covers every failure case from YQFMOrderUtils.getOrder: no login
                // token, a request or parse error, or a non-zero response code.
                if (fmOrderBean == null) {
                    YQFMAnalyticsUtils.reportFunInvoked(YQFMAnalyticsUtils.ADDATA_TYPE_SDKORDERFAIL);
                    Toast.makeText(YQFMSDK.getInstance().getContext(), "获取订单号失败，麻烦重新购买！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only code 0 leads to payment; for example, code 1 shows the real-name prompt,
                // and an unknown code such as 3 closes silently with no feedback.
                switch (fmOrderBean.getCode()) {
                    case 1://需要实名认证
                        showRealNameDialog(fmOrderBean.getMsg());
                        break;
                    case 2://超额
                        showExcessAmountDialog(fmOrderBean.getMsg());
                        break;

                    case 0:
                        callChannelPay(payParams, fmOrderBean);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Tells the player that the payment limit is reached; the confirm button only closes the
     * dialog and no payment follows.
     */
    private void showExcessAmountDialog(String msg) {
        CommonDialog dialog = new CommonDialog(YQFMSDK.getInstance().getContext());
        dialog.setTitleText("健康游戏提示");
        dialog.setContentText(msg);
        dialog.setConfirmText("知道了");
        dialog.setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                dialog.dismissWithAnimation();
            }
        });
        dialog.show();
    }

    /**
     * Creates a dialog only when none exists; it is not cancelable, so the player cannot dismiss
     * it while the order request is pending.
     */
    private void showProgressDialog(Activity context, String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(context);
            this.loadingDialog.setIndeterminate(true);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setMessage(msg);
            this.loadingDialog.show();
        }
    }


    /**
     * The confirm button closes this dialog and then opens the identify screen with the pay-flow
     * type.
     */
    private void showRealNameDialog(String msg) {
        CommonDialog dialog = new CommonDialog(YQFMSDK.getInstance().getContext());
        dialog.setTitleText("健康游戏提示");
        dialog.setContentText(msg);
        dialog.setConfirmText("实名认证");
        dialog.setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                dialog.dismissWithAnimation();
                YQFMAntiAddiction.getInstance().goToIdentifyAtivity(YQFMAntiAddiction.TYPE_IDENTIFY_PAY);
            }
        });
        dialog.show();
    }


    @Override
    protected YQFMOrderBean doInBackground(PayParams... params) {
        // Only the first argument is used; it is stored so onPostExecute can pass it on after the
        // request returns.
        payParams = params[0];
        return YQFMOrderUtils.getOrder(url, payParams,orderExt);
    }

    @Override
    protected void onPostExecute(YQFMOrderBean fmOrderBean) {
        // The progress dialog is closed before routing, so no result dialog or toast appears
        // beneath it.
        hideProgressDialog(YQFMSDK.getInstance().getContext());
        onGotOrder(payParams, fmOrderBean);
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog(YQFMSDK.getInstance().getContext(), "正在获取订单号...");
    }


}
