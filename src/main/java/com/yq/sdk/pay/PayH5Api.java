package com.yq.sdk.pay;

import android.webkit.JavascriptInterface;

public interface PayH5Api {
  /**
   * 打开其它页面
   *
   * @param jsonObj
   *            {"PAGEABLITY":{"btnClose":false,"bgColor":"#ffffff","btnColor":"#ff0000","btnText":"点击打开文件"},"SHAKE":{"charging":false,"listening":false},"SYSTEM":{"noTitle":true,"action":"close"}}
   *            <ul>
   *            PAGEABLITY：页面设置
   *            <li>btnClose:是否在标题栏展示关闭按钮，true:展示，false:不展示
   *            <li>bgColor:页面背景色
   *            <li>btnColor:页面右侧按钮的字体颜色，示例：#ff0000
   *            <li>btnText:页面右侧按钮的文本
   *            <li>txtColor:页面标题的字体颜色，示例：#ff0000
   *            <br>
   *            SHAKE：震动
   *            <li>charging:页面可见时进入充电界面则进行一次震动，true:开启，false:关闭，默认为true
   *            <li>listening:页面摇一摇，true:开启，false:关闭，默认为true
   *            <br>
   *            SYSTEM：系统
   *            <li>noTitle:是否显示标题，true:不显示，false:显示，默认为false
   *            <li>noStatus:是否显示状态栏，true:不显示，false:显示，默认为false
   *            <li>action:close :点击左侧关闭或者返回键关闭h5页面，和目前默认关闭h5页面相同，ACTION此时的取值将为“close”.默认不需要设置本#define
   *            <li>action:backhome:点击左侧关闭或者返回键关闭h5页面，若h5页面本身可回退，则加载前一页面。ACTION此时的取值将为“backhome”.默认不需要设置本#define
   *            <li>action:history:点击左侧关闭或者返回键关闭h5页面，若h5页面本身可回退，则加载其历史某页面。ACTION此时的取值将为“history”.默认不需要设置本#define
   *            </ul>
   */
  @JavascriptInterface
  public void invoke(String jsonObj);

  /**
   * 打开其它页面
   *
   * @param url
   *            访问url
   */
  @JavascriptInterface
  public void openUrl(String url);

  /**
   * 主要用于关闭当前页面
   */
  @JavascriptInterface
  public void close();

  /**
   * 主要用于打开toastmsg
   */
  @JavascriptInterface
  public void toastApi(String toastmsg);

  /**
   * 主要用于调用loading
   *
   * @param visibility
   *            1 开启 0 关闭
   */
  @JavascriptInterface
  public void loadingHandler(int visibility);

}
