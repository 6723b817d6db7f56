/*
 * Declares the calls a web page's script can make into the native side. They cover switching login
 * views, reporting login and tracking data, and reading and writing stored accounts and key-value
 * items. They also open URLs, apps, web views and service pages, show toasts and loading states,
 * and close or log out. Each method carries @JavascriptInterface, which Android requires from API
 * 17 on before script can call a method of an object passed to addJavascriptInterface. Only
 * strings and ints cross the bridge, so structured data such as the invoke payload travels packed
 * in a single String.
 */
package com.yq.sdk.user.api;

import android.webkit.JavascriptInterface;

/**
 * Script calls these methods on a WebView background thread, not the main thread, so
 * implementations that touch views must post to the UI thread. Return values go back to the
 * calling script synchronously.
 */
public interface H5API {

    /**
     * 切换登录注册
     */
    @JavascriptInterface
    void switchLogin();
    /**
     登录注册成功
     */
    @JavascriptInterface
    void loginSuccess(String params);
    /**
     退出游戏
     */
    @JavascriptInterface
    String exitApp();

    /**
     调起本地localStorage事件`**本地**`
     */
    @JavascriptInterface
    void localStorageAccount(String params);


    /**
     删除本地localStorage事件`**本地**`
     */
    @JavascriptInterface
    void clear();

    /**
     删除用户记录`**本地**`
     */
    @JavascriptInterface
    void delLocalAccount(String params);


    /**
     获取用户记录`**本地**`
     */
    @JavascriptInterface
    String getLastInfo();

    /**
     向安卓进行信息埋点
     */
    @JavascriptInterface
    void startTrack(String params);

    /**
     获取用户配置
     */
    @JavascriptInterface
    String sendConfigToH5();

    /**
     获取用户信息
     */
    @JavascriptInterface
    String getUserInfo();

    /**
     关闭当前的webview
     */
    @JavascriptInterface
    void close();

    /**
     调用原生toast事件
     */
    @JavascriptInterface
    void toastApi(String params);

    /**
     截屏事件
     */
    @JavascriptInterface
    void Screenshot();

    /**
     调用原生下載事件
     */
    @JavascriptInterface
    void downloadApk(String params);
    /**
     切换当前使用用户
     */
    @JavascriptInterface
    void setUserToSp();
    /**
     打开论坛**社区**
     */
    @JavascriptInterface
    void toAppCommunity(String params);

    /**
     打开**客服**页面
     */
    @JavascriptInterface
    void toCustomerService(String params);

    /**
     传递用户信息
     */
    @JavascriptInterface
    void enterGame(String params);


    /**
     观察服务端全局变量调用事件
     {
     "func": ,获取历史登录记录／获取用户配置／获取用户SESSIONID／获取用户信息／存储本地登录记录／删除本地登录记录／发送埋点数据／存储用户配置到本地／获取appstutus／跳转全面屏／复制／清除
     "data": {userInfo:{UserName:xxx,UID:xxx},config:{xxx},track:{ "loadType": "",// 阶段类型 "actionLevel": "", // 操作层级  "actionType": "",  // 操作类型  "content": "",  //操作内容  "currentDateTime": "",  //日期  "remark": ""},//备注渠道类型 "sessionId": ""}
     "callback":跳转loading／唤起键盘／自动填表
     }
     */
    @JavascriptInterface
    void invoke(String params);
    /**
     复制(挂载在**invoke**,如有进一步扩展新增API)
     */
    @JavascriptInterface
    void copyText(String params);

    /**
     获取特定本地记录(挂载在**invoke**,如有进一步扩展新增API)
     */
    @JavascriptInterface
    String getLastNumberInfo();

    /**
     删除特定本地记录(挂载在**invoke**,如有进一步扩展新增API)
     */
    @JavascriptInterface
    void delLocalNuberAccount(String params);


    /**
     存储特定本地记录(挂载在**invoke**,如有进一步扩展新增API)
     */
    @JavascriptInterface
    void localStorageNumberAccount(String params);
    /**
     手机号转账`**渠道**`
     */
    @JavascriptInterface
    void Invite(String params);

    /**
     修改手机号`**渠道**`
     */
    @JavascriptInterface
    void editPhone(String hint, String phone);

    /**
     调起本地localStorage事件`**渠道**`
     */
    @JavascriptInterface
    String getItem(String key);
    /**
     设置本地localStorage事件`**渠道**`
     */
    @JavascriptInterface
    void setItem(String key, String value);

    /**
     修改用户名`**渠道**`
     */
    @JavascriptInterface
    void editName(String hint, String name);
    /**
     移除本地localStorage事件型号`**渠道**`
     */
    @JavascriptInterface
    void removeItem(String key);

    /**
     H5页面loading
     @param state 0:显示，1:隐藏
     */
    @JavascriptInterface
    void loadingHandler(int state);
    /**打开 h5 对应链接地址
     */
    @JavascriptInterface
    void openUrl(String params);

    /**
     @param params  全面屏是全键盘： true,false
     */
    @JavascriptInterface
    void fullKeyBoard(String params);

    /**
     判断是否安装应用
     @param packageName 包名
     */
    @JavascriptInterface
    int getAppStatus(String packageName );

    /**
     打开应用
     @param packageName 包名
     */
    @JavascriptInterface
    void startApp(String packageName );

    /**
     在webView中打开页面
     */
    @JavascriptInterface
    void openWebView(String url);

    /**
     注销
     */
    @JavascriptInterface
    void logout();

    /**
     * Script calls each method by its exact Java name, so names such as this one, Screenshot and
     * ChangeAccount cannot change unless the page changes with them.
     */
    @JavascriptInterface
    void honeRegistere();

    /**
     * Returns its result to the calling script directly, as getLastNumberInfo and getUserInfo do,
     * rather than through a callback.
     */
    @JavascriptInterface
    String getUserNumberInfo();

    /**
     * The new account arrives from script as a string.
     */
    @JavascriptInterface
    void ChangeAccount(String newAccount);
}
