/*
 * Answers identity questions from two sources. Values pushed in through noticeChannelIdentifyInfo
 * take precedence. Until they arrive, the IdentifyInfo held by YQFMSDK is used, and false when
 * that is absent too. identify starts the anti-addiction real-name activity in its pay mode.
 */
package com.yq.fm.sdk.identify;

import android.app.Activity;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.antiaddiction.YQFMAntiAddiction;
import com.yq.fm.sdk.inter.IEventStringCallBack;
import com.yq.fm.sdk.inter.IIdentify;
import com.yq.sdk.common.utils.LogUtils;

import org.json.JSONObject;

/**
 * The SDK's own real-name handling, used when no identify plugin is configured: it answers from
 * the server's real-name info and from the results of the SDK's real-name page.
 */
public class SimpleIdentify implements IIdentify {

    /**
     * Null until noticeChannelIdentifyInfo parses successfully; once set, these override the
     * server info for the rest of this object's life.
     */
    private Boolean realName;
    private Boolean adult;

    public SimpleIdentify(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public boolean isIdentify() {
        IdentifyInfo info = YQFMSDK.getInstance().getIdentifyInfo();
        // Example: realName null and server isAuth 1 gives true; realName null with no info gives
        // false; realName false gives false whatever the server says.
        return realName != null ? realName : info != null && info.getIsAuth();
    }

    @Override
    public boolean isAudlt() {
        IdentifyInfo info = YQFMSDK.getInstance().getIdentifyInfo();
        return adult != null ? adult : info != null && info.getIsAdult();
    }

    @Override
    public void identify() {
        YQFMAntiAddiction.getInstance().goToIdentifyAtivity(YQFMAntiAddiction.TYPE_IDENTIFY_PAY);
    }

    /**
     * Takes {"isRealName":…,"isAdult":…} from a finished real-name check.
     */
    @Override
    public void noticeChannelIdentifyInfo(String extra) {
        try {
            JSONObject json = new JSONObject(extra);
            // optBoolean yields false for a missing key, so {"isAdult":true} alone sets realName
            // to false. Malformed JSON throws in the constructor above, which leaves both fields
            // unchanged.
            realName = json.optBoolean("isRealName");
            adult = json.optBoolean("isAdult");
        } catch (Exception e) {
            LogUtils.e("noticeChannelIdentifyInfo", extra, e);
        }
    }

    @Override
    public void realNameAuthentication(IEventStringCallBack callback) {

    }
}
