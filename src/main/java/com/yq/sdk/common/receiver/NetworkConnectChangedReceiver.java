/*
 * Listens for connectivity-change broadcasts and logs whether the network is up or down. When the
 * network comes back while UrlManager reports no page loaded, it calls the registered
 * HasNetListener. The first broadcast that carries network info only logs.
 */
package com.yq.sdk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.utils.LogUtils;

/**
 * 系统网络广播，用于监听网络状态
 *
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    
    private HasNetListener mListener;

    /**
     * Counts broadcasts that carried a NetworkInfo, so 0 means none seen yet; it grows on both
     * connect and disconnect.
     */
    int count = 0;

    /**
     * 广播监听，如果是网络广播，判断网络是否可用，如果网络重新连上且页面未加载，则通知监听器
     *
     * @param context 上下文
     * @param intent 记录广播信息数据
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    // 表示网络已建立且可用，首次广播不通知
                    if (count != 0 && !UrlManager.existHtml(context) && null != mListener) {
                        mListener.hasNet();
                    }
                    LogUtils.d("网络连上");
                } else {
                    //表示网络断开
                    LogUtils.w("网络已断开");
                }
                count++;
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setHasNetListener(HasNetListener listener) {
        mListener = listener;
    }

    public interface HasNetListener {
        void hasNet();
    }
}
