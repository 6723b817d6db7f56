package com.yq.fm.sdk.inter;

/**
 * Base interface class
 *
 */
public interface IAnalytics extends IPlugin {

    /**
     * Plugin type 5. The plugin interfaces here use the values 1 to 8, one value each, so a new
     * plugin type needs an unused number.
     */
    int PLUGIN_TYPE = 5;

    // 注册角色 同登陆上报
    void createRole(String roleName);

    // 角色升级
    void levelup(int level);

    // 进入关卡 可用开始任务代替
    void startLevel(String levelId);

    // 完成关卡 可用结束任务代替
    void finishLevel(String levelId);

    // 关卡失败 可用任务失败代替
    void failLevel(String levelId);

    // 开始任务
    void startTask(String taskId, String taskName);

    // 完成任务
    void finishTask(String taskId);

    // 任务失败
    void failTask(String taskId);

    // 道具消耗 普通购买，即用游戏币购买商品
    void buy(String productId, int count, double price);

    // 道具购买 虚拟币购买商品
    void use(String itemName, int count, double price);

    // 获取道具
    void bonus(String itemName, int count, double price, int bonusReason);

    // 充值完成
    void paySuccess(String orderId);

    // 登陆
    void login(String userId);

    // 注册账号
    void register(String accountType);

    // 登出
    void logout();

    // 保存最近1,2-3,4-7,8-14,15-29,30天登录过游戏的用户数
    void retained(int day);

}
