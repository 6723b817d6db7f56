/*
 * Collects device identifiers and hardware details into a parameter map, signs the map, and posts
 * it to the device-info URL off the calling thread, only logging what comes back. Common
 * parameters go in first and SDK version parameters after the device fields. The signature is
 * computed only once all of them are present, then stored under sign.
 */
package com.yq.fm.sdk.deviceInfor;

import android.content.Context;
import android.os.AsyncTask;

import com.yq.fm.sdk.utils.HttpParamsUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.PhoneUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;
import com.yq.fm.sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class YQPostDeviceInfo {

    private Context context;

    public YQPostDeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 上传设备信息
     */
    public void postToService() {
        final String phoneIMEI = PhoneUtils.getPhoneIMEI(context);
        final Map params = new HashMap();
        HttpParamsUtils.getCommonParamDatas(params);

        params.put("imei", phoneIMEI);
        // Prefixing with an empty string turns a null result into the text null rather than a null
        // value; imei is put without this.
        params.put("imsi", "" + PhoneUtils.getPhoneIMSI(context));
        params.put("px", "" + PhoneUtils.getPhoneResolution());
        params.put("model", "" + PhoneUtils.getPhoneModelType());
        params.put("mac", "" + PhoneUtils.getPhoneMAC(context));
        params.put("factory", "" + PhoneUtils.getPhoneBrand());

        HttpParamsUtils.getSDKVersionParms(params);

        String sign = JsonUtils.reqDataMD5(params);
        params.put("sign", sign);

        RequestParams requestParams = new RequestParams(params, UrlUtils.getPostDeviceInfoUrl());

        new RequestTask(new ReqResult() {
            @Override
            public void requestResult(String result) {
                LogUtils.d("上传的手机信息：" + params, "url:" + UrlUtils.getPostDeviceInfoUrl(), " The YQPostDeviceInfo result is " + result);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);
    }
}
