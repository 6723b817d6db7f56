/*
 * Serializable holder for two int version numbers and two URL strings. It is filled either by the
 * four-argument constructor or by the no-arg constructor plus setters, and toString prints all
 * four fields.
 */
package com.yq.sdk.common.bean;

import java.io.Serializable;

public class SdkH5ConfigBean implements Serializable {
    /**
     * With the no-arg constructor both versions start at 0 and both URLs at null until set.
     */
    private int oldVersion;
    private int newVersion;
    private String updateURL;
    private String payWayURL;

    public int getNewVersion() {
        return newVersion;
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public String getPayWayURL() {
        return payWayURL;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setPayWayURL(String payWayURL) {
        this.payWayURL = payWayURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }


    /**
     * @param oldVersion  旧版本号
     * @param newVersion  新版本号
     * @param updateURL   更新地址
     * @param payWayURL   支付方式地址
     */
    public SdkH5ConfigBean(int oldVersion, int newVersion, String updateURL, String payWayURL) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.updateURL = updateURL;
        this.payWayURL = payWayURL;
    }

    public SdkH5ConfigBean() {
    }

    @Override
    public String toString() {
        // The URLs are wrapped in single quotes, so a null URL prints as 'null'.
        return "SdkH5ConfigBean{" +
                "oldVersion=" + oldVersion +
                ", newVersion=" + newVersion +
                ", updateURL='" + updateURL + '\'' +
                ", payWayURL='" + payWayURL + '\'' +
                '}';
    }

}
