/*
 * Adds shared request fields into the caller's map in place. put overwrites any entry that has the
 * same key.
 */
package com.yq.fm.sdk.utils;

import com.yq.fm.sdk.YQFMSDK;

import java.util.Map;

/**
 * Parameters most requests to the YQFM server carry.
 */
public class HttpParamsUtils {

    /** The app and channel the request comes from. */
    public static void getCommonParamDatas(Map<String, String> params) {
        // The integers become decimal strings; with no developer config loaded, the ids read as
        // "0".
        params.put("appId", "" + DevelopInfoUtils.getInstance().getAppID());
        params.put("channelId", "" + DevelopInfoUtils.getInstance().getCurrChannel());
        params.put("logicChannelId", "" + YQFMSDK.getInstance().getLogicChannel());
    }

    /** The SDK's version. */
    public static void getSDKVersionParms(Map<String, String> params) {
        // These come straight from the config, so a missing key stores null, which httpPost then
        // sends as the text "null".
        params.put("sdkVersionCode", DevelopInfoUtils.getInstance().getSDKVersionCode());
        params.put("sdkVersionName", DevelopInfoUtils.getInstance().getSDKVersionName());
        params.put("yqfm_version", DevelopInfoUtils.getInstance().getSDKVersion());
    }
}
