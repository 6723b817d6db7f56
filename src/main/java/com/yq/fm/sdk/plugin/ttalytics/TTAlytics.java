/*
 * Adapts the TTAlyticsSDK wrapper to the IAnalytics plugin interface. The constructor initializes
 * the SDK with the activity and the global SDK params. Login, register and paySuccess forward to
 * the wrapper, and isSupportMethod lists exactly those three names. Every other interface method
 * has an empty body.
 */
package com.yq.fm.sdk.plugin.ttalytics;

import android.app.Activity;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.SDKParams;
import com.yq.fm.sdk.inter.IAnalytics;
import com.yq.fm.sdk.utils.Arrays;

public class TTAlytics implements IAnalytics {

    /**
     * Names checked by isSupportMethod; keep this list in step with the three methods that forward
     * calls.
     */
    private String[] apiArray = new String[]{"login", "register", "paySuccess"};

    /**
     * TTApplicationListener may already have run init; constructing this adapter runs it again.
     */
    public TTAlytics(Activity activity) {
        SDKParams params = YQFMSDK.getInstance().getSDKParams();
        TTAlyticsSDK.getInstance().init(activity, params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(apiArray, methodName);
    }

    @Override
    public void register(String userId) {
        TTAlyticsSDK.getInstance().register(userId);
    }

    @Override
    public void login(String userId) {
        TTAlyticsSDK.getInstance().login(userId);
    }

    @Override
    public void startTask(String taskId, String taskName) {

    }

    @Override
    public void startLevel(String levelId) {

    }

    @Override
    public void finishTask(String taskId) {

    }

    @Override
    public void finishLevel(String levelId) {

    }

    @Override
    public void failTask(String taskId) {

    }

    @Override
    public void failLevel(String levelId) {

    }

    @Override
    public void bonus(String itemType, int itemNum, double itemValue, int bonusType) {

    }

    @Override
    public void buy(String itemId, int itemNumber, double itemValue) {

    }

    @Override
    public void use(String itemId, int itemNumber, double itemValue) {

    }

    @Override
    public void levelup(int level) {

    }

    @Override
    public void paySuccess(String payresult) {
        TTAlyticsSDK.getInstance().paySuccess(payresult);
    }

    @Override
    public void logout() {

    }

    @Override
    public void retained(int days) {

    }

    @Override
    public void createRole(String roleName) {

    }
}
