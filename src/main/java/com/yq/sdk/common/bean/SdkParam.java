/*
 * Collects SDK settings when constructed: most come from SDKDataUtils.getMetaData with a fallback
 * default, adCId comes from AdcIdUtils, and two boolean flags come from YQConstant.appData.
 * Construction also writes the static YQConstant.isOnline flag, so every new instance resets that
 * shared value. sdkParamsIsOK always starts false and changes only through its setter. Orientation
 * likewise stays 0 until setOrientation is called.
 */
package com.yq.sdk.common.bean;

import android.content.Context;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.utils.AdcIdUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKDataUtils;

/**
 * sdk 参数实体类
 */
public class SdkParam  {
    private String gameId;//    游戏id
    private String appKey; //    应用游戏key
    private String cpId; //    运营商
    private String channelId; //    渠道id
    private String baseUrl; //    平台网址
    private boolean isDebug; //    true 是测试模式 false 是正式模式
    private String adCId; //    广告id
    private String sdkVersionName; //SDK接口版本名字
    private int orientation=0; //SDK页面展示方向
    private boolean sdkParamsIsOK=false; //SDK参数是否正确的标识

    public SdkParam(Context context) {
        String yqfmChannelId = SDKDataUtils.getMetaData(SDKDataUtils.KEY_YQFM_CHANNELID, "1");
        String ggChannelId = SDKDataUtils.getMetaData(YQConstant.KEY_ChannelID,"1");
        // The packaging channel wins unless it is "-1". For example, "7" gives channelId "7",
        // while "-1" falls back to the KEY_ChannelID metadata, which itself defaults to "1".
        this.channelId =  yqfmChannelId.equals("-1")?ggChannelId:yqfmChannelId;//sdk渠道号优先SDK自动分包
        this.adCId = AdcIdUtils.getAdcId(context);
        this.gameId = SDKDataUtils.getMetaData(YQConstant.KEY_GAMEID,"1");
        this.appKey = SDKDataUtils.getMetaData(YQConstant.KEY_APPKEY,"test");
        // No default here, so getBaseUrl returns null when this metadata is absent.
        this.baseUrl = SDKDataUtils.getMetaData(YQConstant.KEY_BASEURL,null);
        this.cpId = SDKDataUtils.getMetaData(YQConstant.KEY_CPID,"2");
        this.sdkVersionName = SDKDataUtils.getMetaData(YQConstant.KEY_SDK_VERSIONNAME,"1.1.0");
        this.sdkParamsIsOK = false;//默认未初始化成功
        // Written to a static field rather than this instance, with true used when the key is
        // missing.
        YQConstant.isOnline = YQConstant.appData.getBoolean(YQConstant.KEY_ONLINE,true);
        this.isDebug = YQConstant.appData.getBoolean(YQConstant.KEY_DDEBUG,false);

        // Logs the raw packaging-channel value, not the resolved channelId from the ternary above.
        LogUtils.w("SdkParam", "channelId(分包id):" + yqfmChannelId, "adCId(关键词id:)"+adCId);
    }

    /**
     * Logs on each call, as getChannelId does.
     */
    public String getAdCId() {
        LogUtils.w("getAdCId",adCId);
        return adCId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getChannelId() {
        LogUtils.w("getChannelId", channelId);
        return channelId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isSdkParamsIsOK() {
        return sdkParamsIsOK;
    }

    public void setAdCId(String adCId) {
        this.adCId = adCId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSdkParamsIsOK(boolean sdkParamsIsOK) {
        this.sdkParamsIsOK = sdkParamsIsOK;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    @Override
    public String toString() {
        return "SdkParam{" +
                "gameId='" + gameId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", cpId='" + cpId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", isDebug=" + isDebug +
                ", adCId='" + adCId + '\'' +
                ", sdkVersionName='" + sdkVersionName + '\'' +
                ", orientation=" + orientation +
                ", sdkParamsIsOK=" + sdkParamsIsOK +
                '}';
    }
}
