/*
 * Stand-in (not the vendor's code) for ByteDance AppLog's InitConfig, which can't be had here:
 * holds the settings the app passes to AppLog.init. Called members only.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " uriConfig=" + uriConfig + " enablePlay=" + enablePlay;
    }
}
