/*
 * Abstract payment adapter that forwards pay requests and order-extension lookups to a ChannelSdk
 * and reports every method as supported.
 */
package com.yq.fm.sdk.adapter;

import android.app.Activity;

import com.yq.fm.sdk.ChannelSdk;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.inter.IPay;

public abstract class YQFMPayAdapter implements IPay {
    /**
     * Never assigned here; pay and getOrderExtension both call through it, so a subclass must set
     * it before either is used.
     */
    protected ChannelSdk channelSdk;
    public YQFMPayAdapter(Activity aContext){
    }

    /**
     * 调用支付sdk的 pay
     *
     * @param mPayParams
     */
    @Override
    public void pay(PayParams mPayParams) {
        channelSdk.pay(mPayParams);
    }

    @Override
    public String getOrderExtension() {
        return channelSdk.getOrderExtension();
    }

    /**
     * 判断是否支持当前方法 默认返回true
     *
     * @param method
     * @return true : 支持 false: 当前还不支持
     */
    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }


}
