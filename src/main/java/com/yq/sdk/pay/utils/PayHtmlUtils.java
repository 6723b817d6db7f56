/*
 * Supplies the payment page address to the shared HtmlUtils loader, from a single instance that is
 * created lazily.
 */
package com.yq.sdk.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.utils.HtmlUtils;

/**
 * 支付页面地址：配置接口返回的 payWayURL（本地资源包时为其中的支付页）
 */
public class PayHtmlUtils extends HtmlUtils {
    private static PayHtmlUtils instance;

    private PayHtmlUtils() {
    }

    public static PayHtmlUtils getInstance() {
        // Double-checked: the lock is taken only while the instance is still missing, so later
        // calls skip synchronization.
        if (instance == null) {
            synchronized (PayHtmlUtils.class) {
                if (instance == null) {
                    instance = new PayHtmlUtils();
                }
            }
        }
        return instance;
    }

    @Override
    public String getH5Path(Activity activity, int type, Intent intent, SharedPreferences sPreferences) {
        // Every type other than TYPE_PAY gets null, so this helper never answers for user pages.
        return type == TYPE_PAY ? YQUrlConstant.PayUrl : null;
    }
}
