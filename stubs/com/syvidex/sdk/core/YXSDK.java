/*
 * Stand-in (not the publisher's code) for the publisher's own sign-in and billing SDK, which can't
 * be had here. It answers from what it is given: init takes the platform key (JSON with an appId),
 * login and changeAccount sign in a user of that app on this device with a new token, logout and
 * exit end the session. Billing is not rebuilt: pay answers unpaid.
 */
package com.syvidex.sdk.core;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class YXSDK {

    /** The failure code of every refusal. */
    public static final int CODE_FAIL = 1;

    private static YXSDK instance;

    private String appId;
    private String userid;

    public static synchronized YXSDK getInstance() {
        if (instance == null) {
            instance = new YXSDK();
        }
        return instance;
    }

    public void init(Context context, String key, YXSDKListener listener) {
        try {
            appId = new JSONObject(key).getString("appId");
            listener.onSuccess(new Bundle());
        } catch (JSONException | NullPointerException e) {
            appId = null;
            listener.onFailture(CODE_FAIL, "bad platform key: " + e.getMessage());
        }
    }

    public void login(Context context, YXSDKListener listener) {
        if (appId == null) {
            listener.onFailture(CODE_FAIL, "not initialised");
            return;
        }
        userid = appId + "_" + Integer.toHexString(context.getPackageName().hashCode());
        Bundle data = new Bundle();
        data.putString("userid", userid);
        data.putString("username", "yx" + userid);
        data.putString("token", UUID.randomUUID().toString());
        listener.onSuccess(data);
    }

    public void changeAccount(Context context, YXSDKListener listener) {
        userid = null;
        login(context, listener);
    }

    public void logout(Context context, YXSDKListener listener) {
        if (userid == null) {
            listener.onFailture(CODE_FAIL, "not logged in");
            return;
        }
        userid = null;
        listener.onSuccess(new Bundle());
    }

    public void exit(Context context, YXSDKListener listener) {
        userid = null;
        listener.onSuccess(new Bundle());
    }

    public void pay(Context context, String cpOrderID, String productName, String coinName, String serverId,
            String serverName, String cpExt, String roleId, String roleName, String roleLevel, float price,
            int ratio, String customInfo, YXSDKListener listener) {
        if (userid == null) {
            listener.onFailture(CODE_FAIL, "not logged in");
        } else if (cpOrderID == null || cpOrderID.isEmpty() || price <= 0) {
            listener.onFailture(CODE_FAIL, "bad order");
        } else {
            listener.onFailture(CODE_FAIL, "unpaid: order " + cpOrderID);
        }
    }
}
