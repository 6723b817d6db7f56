/*
 * Sends a signed login authentication request and turns the server's reply into a UToken handed to
 * YQFMSDK.onAuthResult. auth gathers common, device and version parameters, signs them, and runs a
 * RequestTask on the AsyncTask thread pool. Its callback switches to the main thread before
 * parsing and delivering the result. parseAuthResult reports registration, login and retention to
 * analytics only when the reply code is 0. Each failure path shown delivers an empty UToken
 * instead of throwing.
 */
package com.yq.fm.sdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.UToken;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.plugin.manager.YQFMAnalyticsManager;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.HttpParamsUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.PhoneUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YQFMVerify {

    /**
     * Sent as the request's "type" field.
     */
    private static final String DEFAULT_AUTH_VERIFY_TYPE = "2";

    public static void auth(String extension){
        try {
            // The encoded form is what gets signed and sent. A null extension throws here and ends
            // in the catch block.
            String ext = URLEncoder.encode(extension, "UTF-8");
            Map<String, String> params = new HashMap<String, String>();
            HttpParamsUtils.getCommonParamDatas(params);
            params.put("subID",YQFMSDK.getInstance().getSubId()+"");
            params.put("extension",ext);
            params.put("sdkVersionCode", DevelopInfoUtils.getInstance().getSDKVersionCode());
            params.put("sdkVersionName", DevelopInfoUtils.getInstance().getSDKVersionName());
            // Whole seconds: integer division drops the milliseconds, so 12,345 ms becomes "12".
            params.put("time",System.currentTimeMillis()/1000L+"");
            params.put("imei", PhoneUtils.getPhoneIMEI(YQFMSDK.getInstance().getContext()));
            params.put("mac", PhoneUtils.getPhoneMAC(YQFMSDK.getInstance().getContext()));
            params.put("type",DEFAULT_AUTH_VERIFY_TYPE);
            params.put("versionCode",YQFMSDK.getInstance().getVersionCode()+"");
            HttpParamsUtils.getSDKVersionParms(params);
            // Signing must stay last. Any parameter put after this line is sent but is not covered
            // by the sign.
            params.put("sign",JsonUtils.reqDataMD5(params));
            LogUtils.d("Login auth verify request params is :",params.toString(),"url:"+YQFMSDK.getInstance().getURL(YQFMConstants.KEY_AUTH_URL));
            final RequestParams requestParams = new RequestParams(params,YQFMSDK.getInstance().getURL(YQFMConstants.KEY_AUTH_URL));
            RequestTask task = new RequestTask(YQFMSDK.getInstance().getContext(), new ReqResult() {

                @Override
                public void requestResult(final String jsonResult) {
                    LogUtils.d("auth verify result:" + jsonResult);
                    // Parsing and delivery both happen on the main thread, so the analytics calls
                    // in parseAuthResult run there too.
                    YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            YQFMSDK.getInstance().onAuthResult(parseAuthResult(jsonResult));
                        }
                    });
                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,requestParams);
        } catch (Exception e){
            e.printStackTrace();
            // Unlike the success path, this empty token is delivered synchronously on the caller's
            // thread.
            UToken token = new UToken();
            YQFMSDK.getInstance().onAuthResult(token);
        }
    }

    private static UToken parseAuthResult(String jsonResult){
        UToken token;//如果登录账号失败，返回一个未初始化的UToken对象
        if(null == jsonResult || TextUtils.isEmpty(jsonResult)){
            token = new UToken();
        } else {
            try {
                JSONObject result = new JSONObject(jsonResult);
                // A missing or non-integer "code" throws JSONException, which the catch below
                // treats as a failed login.
                int state = result.getInt("code");
                if (state!=0){
                    LogUtils.e("YQFMSDK", "auth failed. the state is " + state);
                    token = new UToken();
                } else {
                    JSONObject dataObj = result.getJSONObject("data");
                    int uid = 0;
                    // Each optional field falls back to a default (0, false or "") when absent, so
                    // a sparse data object still yields a token.
                    if (dataObj.has("uid"))uid = dataObj.getInt("uid");
                    boolean isRegister = false;
                    // The flag is compared as the string "1"; any other value leaves isRegister
                    // false.
                    if (dataObj.has("isRegister") && dataObj.getString("isRegister").equals("1"))isRegister = true;
                    String uToken = "";
                    if (dataObj.has("uToken")) uToken = dataObj.getString("uToken");
                    long interval = 0;
                    // The server value is in seconds. Widening to long before multiplying keeps
                    // large values from overflowing int; for example, 30 becomes 30000 ms.
                    if (dataObj.has("interval")) interval = ((long) dataObj.getInt("interval")) * 1000;
                    int retain = 0;
                    if (dataObj.has("isKeep")) retain = dataObj.getInt("isKeep");
                    // Analytics are reported only for a code of 0, and before the token is built.
                    YQFMAnalyticsManager.getInstance().analyticsRegisterAndLogin(uid,uToken,isRegister,interval);
                    YQFMAnalyticsManager.getInstance().retained(retain);
                    String extension = "";
                    if (dataObj.has("extension")) extension = dataObj.getString("extension");
                    token = new UToken(uid,uToken,extension);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                token = new UToken();
            }
        }
        return token;
    }


}
