/*
 * Fetches the SDK's address table. getAllUrls builds a GET query on a base URL read from YQFMSDK,
 * adding app, channel, logic channel, version and sub IDs, then sends it on a new thread. It
 * parses the reply into the address map. Only a non-empty reply that fills the map is handed to
 * YQFMSDK, and only then does the APK version check start on the main thread.
 */
package com.yq.fm.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.updata.ApkUpdata;
import com.yq.sdk.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 内部地址处理类
 */
public class UrlUtils {
    //存放地址
    private Map<String, String> address;

    public UrlUtils() {
    }

    /**
     * 上报设备信息的URL
     *
     * @return URL
     */
    public static String getPostDeviceInfoUrl() {
        return "https://allsdk.api.gamehost.example/index.php/record/index";
    }

    /**
     * 拼接地址信息
     */
    public void getAllUrls() {
        // The map is created once per instance and reused by later calls.
        if (null == address) {
            address = new HashMap<>();
        }
        // The base URL is read on the calling thread before the worker starts, and the worker
        // captures it.
        String urlListUrl = YQFMSDK.getInstance().getURL(YQFMConstants.key_URL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder urlSB = new StringBuilder();
                urlSB.append(urlListUrl);
                urlSB.append("?appId=").append(DevelopInfoUtils.getInstance().getAppID());
                urlSB.append("&channelId=").append(DevelopInfoUtils.getInstance().getCurrChannel());
                // 这里拼接LOGIC_CHANNEL参数
                urlSB.append("&logicChannelId=").append(YQFMSDK.getInstance().getLogicChannel());
                urlSB.append("&sdkVersionCode=").append(DevelopInfoUtils.getInstance().getSDKVersionCode());
                urlSB.append("&versionCode=").append(YQFMSDK.getInstance().getVersionCode());
                urlSB.append("&subId=").append(YQFMSDK.getInstance().getSubId());
                // sdk版本
                urlSB.append("&yqfm_version=").append(DevelopInfoUtils.getInstance().getSDKVersion());
                String httpUrl = urlSB.toString();
                // This blocking request runs on the worker thread, not the caller's.
                String httpUrlResult = HttpUtils.httpGet(httpUrl);
                LogUtils.d("原始地址：" + urlListUrl, "组装后的地址：" + httpUrl, "返回结果：" + httpUrlResult);

                JSONObject allUrlsJsonObject = JsonUtils.resultMessage(httpUrlResult);
                JsonUtils.jsonObjectInsertToMap(address, allUrlsJsonObject);

                // An empty reply, or one that adds no entries, only logs a warning and starts no
                // version check.
                if (!TextUtils.isEmpty(httpUrlResult) && address.size() != 0) {
                    // 将address放入SDK中
                    YQFMSDK.getInstance().setAddress(address);
                    // 开启版本检测
                    YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.w("yqfm sdk ==> ", "start checking the version of apk");
                            LogUtils.d("start checking the version of apk");
                            ApkUpdata.getInstance().init(YQFMSDK.getInstance().getContext());
                        }
                    });
                } else {
                    LogUtils.w("请求返回结果为空");
                }

            }
        }).start();
    }

}
