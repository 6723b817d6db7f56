/*
 * Computes the check value sent with a message when WeChat is launched, as the MD5Utils hash of a
 * plain string concatenation.
 */
package com.yq.sdk.pay.utils;

import com.yq.sdk.common.utils.MD5Utils;

/**
 * Stand-in for WeChat's own message checksum, which is internal to WeChat's SDK and can't be had:
 * the MD5 of the message content, the SDK version and the sender's package.
 * 拉起微信时随消息带上的校验码
 */
public class WeixinEncryptUtils {

    /**
     * 消息内容、SDK 版本和发起方包名的 MD5（内容为空时只取后两项）
     */
    public static String a(String content, int sdkVersion, String appPackage) {
        // With a null content, version 5 and package a.b, the string that gets hashed is "5a.b".
        return MD5Utils.getMD5((content == null ? "" : content) + sdkVersion + appPackage);
    }
}
