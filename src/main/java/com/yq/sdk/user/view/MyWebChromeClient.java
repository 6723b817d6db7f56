/*
 * Copies the web page's console messages into the SDK log.
 */
package com.yq.sdk.user.view;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.yq.sdk.common.utils.LogUtils;

/**
 * 用户与支付页面共用的 WebChromeClient：把页面的 console 输出写进 SDK 日志
 */
public class MyWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Each line reads message -- source:line, for example "boom -- file.js:12". The default
        // handling still runs afterwards.
        LogUtils.d("H5 console", consoleMessage.message() + " -- " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
        return super.onConsoleMessage(consoleMessage);
    }
}
