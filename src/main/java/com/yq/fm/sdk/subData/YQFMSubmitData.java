/*
 * Reports a role event (create, login, level up, logout, VIP up) to the server. It builds a
 * parameter map from the role data, the current user token and an action name. The map is put in
 * order and signed, then sent on AsyncTask.THREAD_POOL_EXECUTOR. The server's answer is passed to
 * the main thread and handed to parseSubmitResult, which only logs whether the submission worked.
 */
package com.yq.fm.sdk.subData;

import android.os.AsyncTask;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.UToken;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.HttpParamsUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交数据
 */
public class YQFMSubmitData {

    /**
     * Returns before the server answers and never throws to its caller. Any exception while
     * building or sending the request is caught and only printed.
     */
    public static void submitData(final UserExtraData extraData) {
        try {
            // 提交数据参数
            Map<String, String> params = new HashMap<String, String>();
            // 设置渠道、游戏ID, 全部设置为string类型
            params.put("appId", "" + DevelopInfoUtils.getInstance().getAppID());
            params.put("channelId", "" + DevelopInfoUtils.getInstance().getCurrChannel());
            // 用户数据
            params.put("roleID", extraData.getRoleID());
            params.put("roleName", extraData.getRoleName());
            params.put("roleLevel", extraData.getRoleLevel());
            // 添加区服名称
            params.put("serverID", "" + extraData.getServerID());
            params.put("serverName", extraData.getServerName());
            params.put("createTime", String.valueOf(extraData.getCreateTime()));
            params.put("vipLevel", "" + extraData.getVipLv());
            // 添加用户token
            UToken token = YQFMSDK.getInstance().getUToken();
            // With no token yet, an empty string is sent, so the uToken key is present even before
            // a token exists.
            params.put("uToken", token != null ? token.getuToken() : "");
            // 添加提交数据类型( 角色创建, 角色进入游戏, 角色升级, 角色登出, VIP升级 )
            String type = "";
            // Data types 2 to 6 map to named actions. Any other value, for example 1 or 7, is
            // reported as roleLogin.
            switch (extraData.getDataType()) {
                case 2:
                    type = "createRole";
                    break;
                case 3:
                    type = "roleLogin";
                    break;
                case 4:
                    type = "roleUp";
                    break;
                case 5:
                    type = "logout";
                    break;
                case 6:
                    type = "vipUp";
                    break;
                default:
                    type = "roleLogin";
                    break;
            }
            params.put("action", type);
            // Unix time in seconds here, whereas the update check in ApkUpdata sends milliseconds.
            params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            HttpParamsUtils.getSDKVersionParms(params);
            // 参数进行排序
            Map<String, String> data = JsonUtils.sortMapByKey(params);
            // 添加签名
            data.put("sign", JsonUtils.reqDataMD5(data));
            LogUtils.d("request params is :"+data.toString(),"url:"+YQFMSDK.getInstance()
                    .getURL(YQFMConstants.KEY_SUBMIT_URL));
            RequestParams reqParam = new RequestParams(data, YQFMSDK.getInstance().getURL(YQFMConstants.KEY_SUBMIT_URL));
            new RequestTask(new ReqResult() {
                @Override
                public void requestResult(String result) {
                    // Parsing is handed to the main thread through runOnMainThread rather than
                    // done on the thread that delivered the result.
                    YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            parseSubmitResult(result);
                        }
                    });
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reqParam);
        } catch (Exception e) {
            e.printStackTrace();
            // 数据提交失败
        }

    }

    /**
     * A null response is ignored. A code other than 0 is logged as a failure. With code 0, data is
     * parsed as an object only if its text contains both braces, so a plain string or number in
     * data is accepted without a log. A missing code or malformed JSON ends in the catch.
     */
    private static void parseSubmitResult(String result) {
        LogUtils.d("submit result", result);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code != 0) {//数据请求失败
                    LogUtils.e("submitExtraData",
                            "" + "yqfm".toUpperCase() + "SDk SubmitExtraData is fail ！" + code);
                } else {
                    String data = jsonObject.getString("data");
                    if (data.contains("{") && data.contains("}")) {
                        JSONObject subObject = jsonObject.getJSONObject("data");
                        LogUtils.e("submitExtraData",
                                "" + "yqfm".toUpperCase() + "SDk SubmitExtraData is success ！" + subObject.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 数据提交失败
            }
        }
    }
}
