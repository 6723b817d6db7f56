/*
 * Abstract user adapter that forwards login, logout, exit and extra-data submission to a
 * ChannelSdk supplied by subclasses. The account-center, custom-login, switch, anti-addiction,
 * real-name and gift-code hooks do nothing by default. Subclasses may register method names
 * through setSupportedMethods, which isSupportMethod then checks; while none are registered, every
 * method counts as supported.
 */
package com.yq.fm.sdk.adapter;

import android.app.Activity;

import com.yq.fm.sdk.ChannelSdk;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.inter.IUser;

import java.util.ArrayList;
import java.util.List;

public abstract class YQFMUserAdapter implements IUser {
    // 支持的方法
    protected List<String> supportedMethods;
    protected Activity aContext;
    // sdk 接口  由对应的接口实现类实现
    protected ChannelSdk channelSdk;
    public YQFMUserAdapter(Activity aContext){
        this.aContext = aContext;
        this.supportedMethods = new ArrayList<>();
    }

    /**
     * 调用用户sdk 登录接口
     */
    @Override
    public void login() {
        // The constructor leaves channelSdk unset, so a subclass must assign it before login,
        // logout, exit or submitExtraData is called.
        channelSdk.login();
    }

    /**
     * 调用用户sdk logout接口
     */
    @Override
    public void logout() {
        channelSdk.logout();
    }

    /**
     * 显示账号中心（默认返回false）
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit() {
        channelSdk.exit();
    }

    /**
     * 执行一些自定义接口（默认不做处理）
     *
     * @param params
     */
    @Override
    public void loginCustom(String params) {

    }

    /**
     * 切换账号（默认不做处理）
     */
    @Override
    public void switchLogin() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public boolean submitExtraData(UserExtraData userExtraData) {
        return channelSdk.submitExtraData(userExtraData);
    }

    /**
     * 提交实名注册信息（默认不做处理）
     */
    @Override
    public void realNameRegister() {

    }

    /**
     * 提交礼包码（默认不做处理）
     *
     * @param giftCode
     */
    @Override
    public void postGiftCode(String giftCode) {

    }

    /**
     * 设置支持的接口
     *
     * @param methods
     */
    protected void setSupportedMethods(String[] methods) {
        // An empty array adds nothing, so the list stays empty and isSupportMethod keeps reporting
        // every method as supported.
        if (methods.length == 0) {
            return;
        }

        for (String method : methods) {
            // Names are appended rather than replaced, so repeated calls accumulate and duplicates
            // are kept.
            this.supportedMethods.add(method);
        }
    }

    /**
     * 判断是否支持当前方法（未设置时全部支持）
     *
     * @param method
     * @return true : 支持 false: 当前还不支持
     */
    @Override
    public boolean isSupportMethod(String method) {
        // Example: after setSupportedMethods({"login"}), isSupportMethod("pay") returns false;
        // with nothing registered, it returns true.
        return this.supportedMethods.size() == 0 || this.supportedMethods.contains(method);
    }

}
