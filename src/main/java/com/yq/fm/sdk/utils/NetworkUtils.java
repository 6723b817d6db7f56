/*
 * Reports whether the device has an available active network, using the application's
 * ConnectivityManager. Any failure while asking, such as a missing permission, counts as not
 * connected.
 */
package com.yq.fm.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.yq.sdk.common.utils.SDKUtils;

public class NetworkUtils {

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo() throws Exception {
        ConnectivityManager cm =
                (ConnectivityManager) SDKUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        try {
            NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
            // A null result means there is no active network. Only availability is checked, not
            // whether the network is fully connected.
            return info != null && info.isAvailable();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
