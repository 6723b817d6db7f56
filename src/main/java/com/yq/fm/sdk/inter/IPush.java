package com.yq.fm.sdk.inter;

/**
 * Base interface class
 *
 */
public interface IPush extends IPlugin {

    /**
     * Plugin type 3. The tag methods take varargs, so callers may pass zero tags or a whole array.
     */
    int PLUGIN_TYPE = 3;

    /**
     * 开始推送
     */
    void startPush();

    /**
     * 停止推送
     */
    void stopPush();

    /**
     * 设置定时推送-用于创角，任务，升级时推送信息
     *
     * @param gameArgs 透传参数
     */
    void scheduleNotification(String gameArgs);

    /**
     * 增加别名
     *
     * @param id id
     */
    void addAlias(String id);

    /**
     * 删除别名
     *
     * @param id id
     */
    void removeAlias(String id);

    /**
     * 添加标签
     *
     * @param tags tags
     */
    void addTags(String... tags);

    /**
     * 删除标签
     *
     * @param tags tags
     */
    void removeTags(String... tags);
}
