/*
 * Plugin interface for account actions: login, custom login, switching and logging out, the
 * account center, submitting role data, gift codes, anti-addiction queries, real-name registration
 * and exit.
 */
package com.yq.fm.sdk.inter;

import com.yq.fm.sdk.bean.UserExtraData;

/**
 * Base interface class
 *
 */
public interface IUser extends IPlugin {

    /**
     * Type id 1; pay uses 2, share 4 and identify 7.
     */
    int PLUGIN_TYPE = 1;

    /**
     * 用户中心
     */
    boolean showAccountCenter();

    /**
     * 切换登录
     */
    void switchLogin();



    void login();

    /**
     * 登录(渠道)-预留接口
     *
     * @param type
     */
    void loginCustom(String type);


    /**
     * 注销
     */
    void logout();

    /**
     * 用户相关数据提交
     */
    boolean submitExtraData(UserExtraData userExtraData);


    /**
     * 兑换码
     */
    void postGiftCode(String giftCode);

    /**
     * 查询防沉迷
     */
    void queryAntiAddiction();



    /**
     * 实名注册
     */
    void realNameRegister();

    /**
     * 退出游戏
     */
    void exit();
}
