/*
 * A pay adapter whose channelSdk is the YQMWSdk singleton, assigned after the adapter's
 * constructor returns.
 */
package com.yq.fm.sdk.yqmw;

import android.app.Activity;

import com.yq.fm.sdk.adapter.YQFMPayAdapter;

/**
 * The YQMW channel's pay plugin (plugin type 2): pays through YQMWSdk.
 */
public class YQMWPay extends YQFMPayAdapter {

    public YQMWPay(Activity activity) {
        super(activity);
        channelSdk = YQMWSdk.getInstance();
    }
}
