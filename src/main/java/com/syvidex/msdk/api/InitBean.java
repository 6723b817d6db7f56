package com.syvidex.msdk.api;

/**
 * Init data handed to a platform when it is built. The platforms of this build read nothing from
 * it: their settings come from MultiSDKUtils.
 */
public class InitBean {
}
