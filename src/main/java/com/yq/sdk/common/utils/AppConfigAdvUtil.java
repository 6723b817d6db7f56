/*
 * Sends app-level reports and fetches feature switches over YQHttpManage. addLoad reports once per
 * install, guarded by a flag in AppSPreferencesUtils, and addLoadEnterApp posts an enter-app
 * event. getFunctionSwitch posts a request and copies six switch values from the response into
 * SharedPreferencesUtils under "sw_" keys. Every call returns at once; results arrive in the
 * listener callbacks.
 */
package com.yq.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.http.YQHttpManage;
import com.yq.sdk.common.interfaces.YQHttpListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app类型配置
 */
public class AppConfigAdvUtil {


    /**
     * 新设备第一次打开上报
     *
     * @param context 上下文
     */

    public static void addLoad(final Context context) {
        // The flag defaults to true, so a fresh install reports; it is cleared only on success.
        boolean flag = AppSPreferencesUtils.getPreference(context).getBoolean(YQConstant.SP_FILE_WBCACHE_KEY_ADV_UP, true);
        if (flag) {
            String gameId = YQConstant.initParams.getGameId();
            String channelId = YQConstant.initParams.getChannelId();
            String imei = PhoneUtils.getIMEI(context);
            LogUtils.d("addLoad", "");
            YQHttpManage.getInstance().get("",
                    null, new YQHttpListener() {
                        @Override
                        public void succeed(String response) {
                            // Clearing the flag only here means a failed request leaves it true,
                            // and the report is tried again on the next call.
                            AppSPreferencesUtils.setBoolean(context, YQConstant.SP_FILE_WBCACHE_KEY_ADV_UP, false);
                            LogUtils.i("addLoad", "上报成功" + response);
                        }

                        @Override
                        public void fail(String message) {
                            LogUtils.e("addLoad", "上报失败" + message);
                        }
                    });
        } else {
            LogUtils.v("addLoad", "已经上报过了");
        }
    }

    /**
     * 进入应用上报接口
     */
    public static void addLoadEnterApp(Context context) {
        // The request parameters come from EnvelopedDataUtil with the event name "enterApp"; the
        // outcome is only logged, never stored or retried.
        final  Map<String, String> params = EnvelopedDataUtil.appConfigData(context,"enterApp");
        LogUtils.d("addLoadEnterApp", UrlManager.getEnterAppUrl(), params);
        YQHttpManage.getInstance().post(UrlManager.getEnterAppUrl(),
                params,
                new YQHttpListener() {
                    @Override
                    public void succeed(String response) {
                        Log.i("yq sdk ==>", "addLoadEnterApp ---> 上报成功\n" + response);
                    }

                    @Override
                    public void fail(String message) {
                        Log.i("yq sdk ==>", "addLoadEnterApp ---> 上报失败，\n" + message);
                    }
                });
    }


    /**
     * 获取游戏开关
     */
    public static void getFunctionSwitch(final Context context) {
        // Same parameter building as addLoadEnterApp, with "enterGameSwitch" as the event name.
        final  Map<String, String> params = EnvelopedDataUtil.appConfigData(context,"enterGameSwitch");
        LogUtils.d("getFunctionSwitchUrl", UrlManager.getFunctionSwitchUrl(), params);
        YQHttpManage.getInstance().post(UrlManager.getFunctionSwitchUrl(), params,
                new YQHttpListener() {
                    @Override
                    public void succeed(String response) {
                        LogUtils.i("getFunctionSwitchUrl ", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when code is missing or not numeric,
                            // which is caught below and only printed.
                            int code = jsonObject.getInt("code");
                            // A non-zero code is ignored, leaving any switch values stored earlier
                            // in place.
                            if (code == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                LogUtils.i("switch:" + data);
                                // All six getString calls run before any value is saved, so a
                                // missing key throws JSONException and none of the six are
                                // written.
                                String confirm = data.getString("confirm");
                                String customer = data.getString("customer");
                                String community = data.getString("community");
                                String close = data.getString("close");
                                String quickGame = data.getString("quickGame");
                                String loginRealName = data.getString("loginRealName");
                                // Stored in SharedPreferencesUtils, a different store from the
                                // AppSPreferencesUtils file that holds the report flag.
                                SharedPreferencesUtils.setString(context, "sw_confirm", confirm);
                                SharedPreferencesUtils.setString(context, "sw_customer", customer);
                                SharedPreferencesUtils.setString(context, "sw_community", community);
                                SharedPreferencesUtils.setString(context, "sw_close", close);
                                SharedPreferencesUtils.setString(context, "sw_quickGame", quickGame);
                                SharedPreferencesUtils.setString(context, "sw_loginRealName", loginRealName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // On failure nothing is saved and earlier switch values remain.
                        LogUtils.e("getFunctionSwitch", "请求数据失败" + message);
                    }
                });

    }
}
