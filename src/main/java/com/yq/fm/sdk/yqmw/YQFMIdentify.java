/*
 * Adapts the YQ game center's real-name identification to the IIdentify contract. identify() hands
 * off to YQGameCenter, and isSupportMethod answers from a fixed list of two method names filled in
 * the constructor. noticeChannelIdentifyInfo turns a JSON status report into the open-real-name
 * flag on the current YQ user.
 */
package com.yq.fm.sdk.yqmw;

import android.app.Activity;
import android.text.TextUtils;

import com.yq.fm.sdk.inter.IEventStringCallBack;
import com.yq.fm.sdk.inter.IIdentify;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.gamecenter.YQGameCenter;
import com.yq.sdk.user.YQUserCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YQFMIdentify implements IIdentify {
    /**
     * Names that isSupportMethod reports as available; only the constructor fills it.
     */
    private List<String> identifyMethods = new ArrayList<>();

    public YQFMIdentify(Activity activity){
        String[] methods = {"identify", "noticeChannelIdentifyInfo"};
        identifyMethods.addAll(Arrays.asList(methods));
    }

    @Override
    public void identify() {
        LogUtils.w("start YQ SDK identify");
        YQGameCenter.identify();
    }

    @Override
    public boolean isAudlt() {
        return false;
    }

    @Override
    public boolean isIdentify() {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // A plain contains check, so the name must match exactly: "identify" matches but
        // "Identify" does not.
        return identifyMethods != null && identifyMethods.size() > 0 && identifyMethods.contains(methodName);
    }

    @Override
    public void noticeChannelIdentifyInfo(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            LogUtils.e("jsonData is empty");
        }
        else{
            try {
                JSONObject json = new JSONObject(jsonData);
                // A missing key counts as false, so the input {"isAdult":true} alone yields
                // isRealName false.
                boolean isRealName = json.has("isRealName") && json.getBoolean("isRealName");
                boolean isAdult = json.has("isAdult") && json.getBoolean("isAdult");
                LogUtils.w("noticeChannelIdentifyInfo", "isRealName(是否已经实名):" + isRealName, "isAdult(是否是成年)：" + isAdult);
                // The mapping is inverted: a real-named user gets "0" and anyone else "1", while
                // isAdult is only logged. Malformed JSON is caught below and leaves the user
                // unchanged.
                String openrealname = isRealName ? "0" : "1";
                YQUserCenter.getInstance().getYQUser().setOpenRealName(openrealname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void realNameAuthentication(IEventStringCallBack callback) {

    }
}
