/*
 * sdkExit is fixed at construction and read through isSDKExit; extension has no setter in this
 * class.
 */
package com.yq.fm.sdk.bean;

/**
 * Result of a channel SDK's initialisation, handed to IYQFMSDKListener.onInitResult.
 */
public class InitResult {

    /** true when the channel SDK shows its own exit dialog **/
    private boolean sdkExit;
    private String extension;

    public InitResult(boolean sdkExit) {
        this.sdkExit = sdkExit;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isSDKExit() {
        return sdkExit;
    }
}
