/*
 * Static names for pages inside the H5 resource package, grouped by directory, plus two URL fields
 * that are filled at runtime. The page constants are bare file names, not full paths.
 */
package com.yq.sdk.common.constant;

/**
 * H5资源包中的页面文件名和接口地址
 */
public class YQUrlConstant {

    /******************************************************资源包根目录下********************************************************/
    public static final String INDEX = "index.html";                    //登录首页，注销、切换账号后
    public static final String INDEX2 = "index2.html";                  //老用户首页

    /******************************************************资源包 html 目录下********************************************************/
    public static final String first_login = "first_login.html";        //首次登录
    public static final String BIG_USERCENTER = "big_userCenter.html";  //个人中心
    public static final String CLOSE_APP = "close_app.html";            //退出游戏
    public static final String BALLCARD = "ballCard.html";              //悬浮球卡片
    public static final String identify = "identify.html";              //实名认证
    public static final String Sphone = "sphone.html";                  //输入手机号
    public static final String PAYCENTER = "payCenter.html";            //本地支付页

    /**
     * 客服地址签名的密钥，与客服系统约定；这里没有客服系统，为空
     */
    public static final String kefu_key = "";

    /**
     * Static and not final, so one value is shared by every reader and the latest assignment wins.
     */
    public static String PayUrl = "";           //支付页地址，来自配置接口的 payWayURL
    public static String QueryOrderURL = "";    //订单查询地址，来自配置接口的 checkUrl
}
