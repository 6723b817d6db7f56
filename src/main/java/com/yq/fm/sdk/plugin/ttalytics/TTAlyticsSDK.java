/*
 * Singleton wrapper around the AppLog library. init reads ttAppId and ttChannel from SDKParams,
 * builds an InitConfig and starts AppLog on the application. login, register and paySuccess then
 * report game events through GameReportHelper. init catches every exception, so a failed start
 * only prints a stack trace, and later report calls still run.
 */
package com.yq.fm.sdk.plugin.ttalytics;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.SDKParams;
import com.yq.fm.sdk.plugin.ttalytics.bean.PayResultBean;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.DevelopInfoUtils;

public class TTAlyticsSDK {

    public static final String LOG_TAG = "ttalytics sdk ";

    private static TTAlyticsSDK mInstance;

    public static TTAlyticsSDK getInstance() {
        if (mInstance == null) {
            synchronized (TTAlyticsSDK.class) {
                if (mInstance == null) {
                    mInstance = new TTAlyticsSDK();
                }
            }
        }
        return mInstance;
    }

    private TTAlyticsSDK() {
    }

    public void init(Context context, SDKParams sdkParams) {
        try {
            // Logging is on only when getLogcat returns 1. The same flag drives both the project
            // log and AppLog's own log.
            boolean isLogEnable = DevelopInfoUtils.getInstance().getLogcat() == 1;
            LogUtils.initLog(isLogEnable, LOG_TAG);

            // The throw lands in the catch below, so null params only print a trace and leave
            // AppLog unstarted.
            if (sdkParams == null) {
                throw new NullPointerException("sdkParams can't be empty");
            }

            String aid = sdkParams.getString("ttAppId");
            String channel = sdkParams.getString("ttChannel");

            // Essential
            InitConfig config = new InitConfig(aid, channel);
            config.setUriConfig(0);

            // Optional
            config.setEnablePlay(true); // play模块开关
            AppLog.setEnableLog(isLogEnable); // 设置日志开关

            // Essential
            AppLog.init(YQFMSDK.getInstance().getApplication(), config);
            LogUtils.d("头条sdk初始化", "aid:" + config.getAid(), "channel:" + config.getChannel(), "enableLog:" + isLogEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(String userId) {
        LogUtils.d("report sdk login", "userId:" + userId);
        // The event carries the fixed string "YQ" and success true; userId goes only to the log.
        GameReportHelper.onEventLogin("YQ", true);
    }

    public void paySuccess(String payresult) {
        // A null or empty payload returns before any parsing.
        if (TextUtils.isEmpty(payresult)) {
            LogUtils.w("支付成功的信息为空");
            return;
        }
        LogUtils.d("report sdk paySuccess", "payInfo:" + payresult);

        Gson gson = new Gson();
        // Gson matches JSON keys to PayResultBean field names; absent keys leave null strings and
        // zero ints.
        PayResultBean bean = gson.fromJson(payresult, PayResultBean.class);

        String type = "";
        String name = bean.getProductName();
        // A null pay channel is sent as an empty string.
        String channel = TextUtils.isEmpty(bean.getPayChannel()) ? "" : bean.getPayChannel();
        int amount = bean.getAmount();
        // The currency and the success flag are fixed. The product name goes in the name slot and
        // the type slot is left empty.
        String currency = "¥";
        boolean success = true;

        // For {"productName":"Gem","productId":"g1","buyNum":2,"amount":6} this sends ("", "Gem",
        // "g1", 2, "", "¥", true, 6).
        GameReportHelper.onEventPurchase(type, name, bean.getProductId(), bean.getBuyNum(), channel, currency, success, amount);
    }

    public void register(String userId) {
        LogUtils.d("report sdk register", "userId:" + userId);
        // Like login, it sends "YQ" and true, and userId only reaches the log.
        GameReportHelper.onEventRegister("YQ", true);
    }
}
