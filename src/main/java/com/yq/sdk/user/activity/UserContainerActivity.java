/*
 * Hosts the SDK's HTML5 screens (login, exit, user center, community, customer service, identity
 * check) in one full-screen WebView and exposes this activity to the page as the JavaScript object
 * "H5API". The static launchers store the requested screen in the static methodtype before
 * starting the activity. onCreate builds the WebView, and init asks UserHtmlUtils which page to
 * load for that type. Page scripts then drive the flow through the bridge methods: storing
 * accounts through ASLCenter, a key-value store in SQLite, opening other apps and links, and
 * finishing once login succeeds. Results from launched activities go back into the page as
 * JavaScript calls.
 */
package com.yq.sdk.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gz.account.share.ASLCenter;
import com.gz.account.share.bean.UserBean;
import com.gz.account.share.bean.UserNumberBean;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.utils.EmulatorCheckUtil;
import com.yq.sdk.common.utils.EnvelopedDataUtil;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.MD5Utils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.common.utils.SharedPreferencesUtils;
import com.yq.sdk.common.utils.StatusBarUtils;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.api.H5API;
import com.yq.sdk.user.bean.AppConfigBeans;
import com.yq.sdk.user.bean.YQUser;
import com.yq.sdk.user.db.LocalStorage;
import com.yq.sdk.user.helper.UserContainerHelper;
import com.yq.sdk.user.utils.JsonHolderUtils;
import com.yq.sdk.user.utils.UserHtmlUtils;
import com.yq.sdk.user.view.MyWebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UserContainerActivity
 * @Description: SDK功能容器
 */
public class UserContainerActivity extends Activity implements H5API {

    /**
     * Screen-type codes kept in methodtype. They are passed to UserHtmlUtils.getH5Path to choose
     * the page, and compared in onPageFinished and in the back-key handling.
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_EXIT = 1;
    public static final int TYPE_USER_CENTER = 2;
    public static final int TYPE_COMMUNITY = 4;
    public static final int TYPE_CUSTOMER = 5;
    public static final int TYPE_REALNAME = 6;
    public static final int TYPE_BALLCARD = 7;

    /**
     * Read by onPageFinished to decide whether the login countdown script runs; it is false unless
     * set from outside this class.
     */
    public boolean isfrist;
    public String gameName;
    /**
     * Becomes true only in logout(). It makes setUserInfo call switchLogin instead of setUser, and
     * makes webback finish at once instead of stepping back through the page history.
     */
    private boolean isOutLog;
    /**
     * The user parsed in loginSuccess, kept so that enterGame can apply it after the
     * identity-check page finishes.
     */
    private YQUser yqUser;
    private UserContainerHelper mUserContainerHelper;
    private LinearLayout containerviewLayout;
    private WebView mWebView;
    private LocalStorage localStorageDBHelper;
    private SQLiteDatabase database;
    /**
     * Static, so it is shared by every instance and holds whatever the last launcher or
     * loginSuccess wrote. Launchers set it before startActivity so that onCreate/init sees the
     * right type when the new instance is built.
     */
    private static int methodtype = 0;
    /**
     * Overwritten by each toAppCommunity call and forwarded in the community intent.
     */
    private String user_id = "";  //APP社区用户ID
    /**
     * Request codes that route results in onActivityResult: 1 for the token returned by the app
     * started in startApp, 2 for text returned by EdittextActivity.
     */
    private int REQUEST_CODE_TOKEN = 1;
    private int REQUEST_CODE_EDIT = 2;
    private UserBean user;
    private UserNumberBean numberUser;
    /**
     * Name of the page's JavaScript function that receives the edited text. fullKeyBoard sets it
     * and onActivityResult calls it, so only the most recent keyboard request gets an answer.
     */
    private String editCallback = "";
    /**
     * URL first loaded by init. MyWebViewClient compares each navigation against it to tell
     * same-site links from external ones.
     */
    private String homePage;

    /**
     * 用户中心
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void UserCenter(Activity activity, Intent intent) {
        // Unlike the other launchers, this one starts the caller's Intent as given, so the caller
        // must point it at this activity and add any extras getH5Path reads.
        methodtype = TYPE_USER_CENTER;
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * The "fristlogin" extra is read from getIntent() by getH5Path during init.
     */
    public static void login(Activity activity, boolean isfrist) {
        methodtype = TYPE_LOGIN;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        intent.putExtra("fristlogin", isfrist);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 退出游戏
     *
     * @param activity Activity
     */
    public static void exit(Activity activity) {
        methodtype = TYPE_EXIT;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 用户中心
     *
     * @param activity Activity
     * @param isUser   isUser
     */
    public static void toUserCenter(Activity activity, boolean isUser) {
        methodtype = TYPE_USER_CENTER;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        // The "user" extra travels in the intent to getH5Path and is not read directly in this
        // class.
        intent.putExtra("user", isUser);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * APP社区
     *
     * @param activity Activity
     */
    public static void toAppCommunity(Activity activity) {
        methodtype = TYPE_COMMUNITY;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 在线客服
     *
     * @param activity Activity
     */
    public static void toCustomerService(Activity activity) {
        methodtype = TYPE_CUSTOMER;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * 实名认证
     *
     * @param activity Activity
     */
    public static void toIdentify(Activity activity) {
        // Sets TYPE_BALLCARD, not TYPE_REALNAME, so the back key is not blocked on this screen;
        // only loginSuccess switches to TYPE_REALNAME.
        methodtype = TYPE_BALLCARD;
        Intent intent = new Intent(activity, UserContainerActivity.class);
        activity.startActivity(intent);
        SDKUtils.startActivity(activity);
    }

    /**
     * Needs mWebView to exist, so onCreate calls it only after setContainerView. An empty page
     * path is logged and leaves the WebView blank rather than loading anything.
     */
    private void init() {

        // The same "fristlogin" preferences file that setUserInfo and setUserToSp write flag "1"
        // into, passed so that getH5Path can pick a page based on earlier logins.
        SharedPreferences sharedPreferences = this.getSharedPreferences("fristlogin", Context.MODE_PRIVATE);

        homePage = UserHtmlUtils.getInstance().getH5Path(this, methodtype, getIntent(), sharedPreferences);

        LogUtils.v("UserContainerActivity -> init", "methodtype: " + methodtype, "页面加载地址：" + homePage);
        if (TextUtils.isEmpty(homePage)) {
            LogUtils.e(getClass().getName(), "获取webview 失败");
            return;
        }
        mWebView.loadUrl(homePage);
    }

    /**
     * Builds a WebView that fills a vertical LinearLayout and returns the layout, keeping a
     * reference in containerviewLayout so that destroyWebView can detach it later.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private View setContainerView() {
        // 构建webview
        mWebView = new WebView(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the host app is built debuggable, as
            // shown by FLAG_DEBUGGABLE in its ApplicationInfo.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Every method annotated with @JavascriptInterface below can be called from the page as
        // H5API.name(...). These calls arrive on a WebView background thread, which is why the
        // methods that touch views or finish the activity post their work with runOnUiThread.
        mWebView.addJavascriptInterface(this, "H5API");
        mWebView.requestFocusFromTouch();
        // webview设置背景为透明。关键代码。
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // 添加ViewClient，方便对Webview的功能进行控制。
        mWebView.setWebViewClient(new MyWebViewClient());
        // Rendering is forced into software mode for this view only.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setDefaultTextEncodingName("utf-8");// 设置web页面编码格式
        // 设置与Js交互的权限
        webSetting.setJavaScriptEnabled(true);
        /************************* 以下属性用于HTML5的支持 ***************************/
        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);

        // Wide viewport together with overview mode makes the page lay out at its own viewport
        // width and be zoomed out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // 支持缩放
        webSetting.setSupportZoom(true);
        // 设置内置的缩放控件
        webSetting.setBuiltInZoomControls(true);
        // 开启 database storage API 功能
        webSetting.setDatabaseEnabled(true);
        // WebSQL databases are kept in the app's private "database" directory, and the application
        // cache goes under the app cache directory, capped at 8 * 1024 * 1024 = 8,388,608 bytes.
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(cacheDirPath);
        webSetting.setGeolocationEnabled(true);
        // 开启 Application Caches 功能
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCacheDir);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);

        containerviewLayout = new LinearLayout(this);
        containerviewLayout.setOrientation(LinearLayout.VERTICAL);
        containerviewLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return containerviewLayout;
    }

    /**
     * Order matters here. requestWindowFeature must run before setContentView or Android throws,
     * and the window flags are set before super.onCreate. The WebView must exist before init loads
     * a page into it, and localStorageDBHelper is assigned before the page can call
     * setItem/getItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setWindowStatusBarColor(this);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        super.onCreate(savedInstanceState);

        mUserContainerHelper = new UserContainerHelper(this);

        setContentView(setContainerView());

        ASLCenter.getInstance().initASSDK(this, YQConstant.initParams.isDebug());

        localStorageDBHelper = LocalStorage.getInstance(this);

        init();

        // Assigned after init has started the page load. gameName is later read by startApp and
        // toCustomerService when the page calls them.
        gameName = SDKUtils.getApplicationName(this);  // 获取游戏名

        LogUtils.v("UserContainerActivity -> onCreate", "gameName is:" + gameName);
    }

    /**
     * Detaches the WebView from its parent before destroying it. The null guard makes a second
     * call harmless. It is called on the paths that finish the screen, not from onDestroy.
     */
    public void destroyWebView() {
        if (mWebView == null || containerviewLayout == null) {
            return;
        }

        containerviewLayout.removeAllViews();

        mWebView.destroy();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(getClass().getName(), "onDestroy");
        // Dismisses any dialog opened by loadingHandler so it does not outlive the activity
        // window.
        mUserContainerHelper.closeLoadingProgressDialog();
        super.onDestroy();
    }

    /**
     * Commits the login to YQUserCenter. For non-tourist accounts it first writes flag "1" into
     * the "fristlogin" preferences, which later launches hand to getH5Path. commit() writes
     * synchronously, so the flag is on disk before the user is published.
     */
    private void setUserInfo(YQUser loginUser) {
        if (!loginUser.isIsTourists()) {

            SharedPreferences sharedPreferences = this.getSharedPreferences("fristlogin", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("flag", "1");
            editor.commit();

        }

        if (isOutLog) {  // 是否切换登录
            YQUserCenter.getInstance().switchLogin(loginUser);
        } else {  // 不是切换登录
            YQUserCenter.getInstance().setUser(loginUser);
        }
    }

    @Override
    @JavascriptInterface
    public String exitApp() {
        LogUtils.d("exitApp");
        // Posted to the UI thread because finishing and the exit work must not run on the bridge
        // thread. The return value is always null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YQUserCenter.getInstance().exit();
                finish();
            }
        });
        return null;
    }

    @Override
    @JavascriptInterface
    public void invoke(String acceptedJSON) {
        LogUtils.d("invoke", "JS传过来的值：" + acceptedJSON);
        if (!EnvelopedDataUtil.isJson(acceptedJSON)) return;

        try {
            JSONObject object = new JSONObject(acceptedJSON);
            object.put("isVisual", EmulatorCheckUtil.getSingleInstance().readSysProperty(this, null)); // 是否模拟器
            acceptedJSON = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUserContainerHelper.callJS_getSign(acceptedJSON, mWebView);
    }

    @Override
    @JavascriptInterface
    public void logout() {
        Log.w("logout", "logout");
        LogUtils.d("logout");

        // The steps are ordered. isOutLog must be true before onBackPressed so that webback takes
        // the switch branch, which destroys the WebView, finishes, and reports a login failure in
        // login mode. In TYPE_REALNAME mode onBackPressed does nothing, but the logout steps after
        // it still run. Tourists are finished directly first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (YQUserCenter.getInstance().getYQUser().isIsTourists()) {
                    finish();
                }

                YQUserCenter.getInstance().isOnLine = false;
                isOutLog = true;

                onBackPressed();

                YQConstant.IS_SWISTH = true;
                YQUserCenter.getInstance().isLogout = true;
                YQUserCenter.getInstance().logout();
            }
        });
    }

    /**
     * 登录成功回调
     */
    @Override
    @JavascriptInterface
    public void loginSuccess(final String loginParams) {
        LogUtils.d("loginSuccess", "登录成功，执行回调，参数为" + loginParams);
        // Checked on the bridge thread, so a callback that arrives after the screen started
        // closing is ignored before anything is posted.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YQUserCenter.getInstance().isOnLine = true;
                // If parsing returns null, no user or session is set, but the screen is still
                // destroyed and finished below.
                yqUser = JsonHolderUtils.parseUser(loginParams);
                if (yqUser != null) {
                    YQUserCenter.getInstance().sessionId = yqUser.getSessionId();
                    // 登录时需要实名认证，且非游客、未实名
                    if (!"0".equals(SharedPreferencesUtils.getString(UserContainerActivity.this, "sw_loginRealName", "0"))
                            && yqUser.getOpenRealName().equals("1")
                            && !yqUser.isIsTourists()) {
                        LogUtils.w("开始实名认证");
                        // Identity check is required when the "sw_loginRealName" switch is
                        // anything other than its default "0", the server marks openRealName "1",
                        // and the user is not a tourist. The screen then changes to TYPE_REALNAME,
                        // which blocks back, and loads the identity page, and setUserInfo is left
                        // for enterGame.
                        methodtype = TYPE_REALNAME;
                        isNeedIdentify = true;
                        String identifyUrl = UrlManager.getTwolevelUrl(YQUrlConstant.identify);
                        mWebView.loadUrl(identifyUrl);
                        return;
                    }
                    setUserInfo(yqUser);
                }

                destroyWebView(); // 销毁WebView
                finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void enterGame(final String jsonData) {
        LogUtils.w("进入游戏", jsonData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int isReal = 0;
                    int isFrom = 0;
                    if (jsonData != null) {
                        JSONObject object = new JSONObject(jsonData);
                        if (object.has("isReal")) {
                            isReal = object.getInt("isReal");
                        }
                        if (object.has("isFrom")) {
                            isFrom = object.getInt("isFrom");
                        }
                        if (isFrom == 0) {
                            if (yqUser != null) {
                                setUserInfo(yqUser);
                            }
                        } else if (isFrom == 1) {
                            int openRealName = 1;
                            if (isReal == 1) {
                                openRealName = 0;
                            }
                            YQUserCenter.getInstance().getYQUser().setOpenRealName(openRealName + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                destroyWebView(); // 销毁WebView
                finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void startApp(String gameKey) {
        LogUtils.d("startApp", gameKey);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("android.intent.test2.CALL");
        bundle.putString("isconfirm", "1");
        bundle.putString("gameName", gameName);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, REQUEST_CODE_TOKEN);
    }

    /**
     * 拉起全屏键盘
     */
    @Override
    @JavascriptInterface
    public void fullKeyBoard(String jsonData) {
        LogUtils.d("fullKeyBoard", "拉起全屏键盘:" + jsonData);
        String type = "";
        String placeholder = "";
        boolean visibility = false;
        int minLength = 0;
        int maxLength = 0;
        editCallback = "";
        String val = "";
        try {
            JSONObject object = new JSONObject(jsonData);
            type = object.getString("type");
            placeholder = object.getString("placeholder");
            visibility = object.getBoolean("visibility");
            minLength = object.getInt("minLength");
            maxLength = object.getInt("maxLength");
            editCallback = object.getString("callback");
            val = object.getString("val");
        } catch (JSONException e) {
            LogUtils.e("fullKeyBoard json解析错误" + e);
        }

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(editCallback)) {
            return;
        }

        Intent intent = new Intent(this, EdittextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("visibility", visibility);
        bundle.putString("placeholder", placeholder);
        bundle.putInt("minLength", minLength);
        bundle.putInt("maxLength", maxLength);
        bundle.putString("val", val);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    /**
     * 判断应用是否已安装，已安装返回1，否则返回0
     */
    @Override
    @JavascriptInterface
    public int getAppStatus(String jsonData) {
        LogUtils.d("getAppStatus", "js:" + jsonData);
        int status = 0;
        try {
            JSONObject object = new JSONObject(jsonData);
            if (SDKUtils.isAppInstalled(this, object.getString("package_name"))) {
                status = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    @JavascriptInterface
    public String getLastInfo() {
        UserBean bean = ASLCenter.getInstance().getLastUserBean();
        String lastInfo = "{\"account\":" + JSONObject.quote(bean.getUsername()) + "," + "\"password\":" + JSONObject.quote(bean.getPassword()) + "," + "\"type\":" + JSONObject.quote(bean.getType()) + "," + "\"sessionId\":" + JSONObject.quote(bean.getSessionId()) + "," + "\"id\":\"" + bean.getId() + "\"}";
        LogUtils.d("getLastInfo", "最后一条记录是" + bean.getUsername());
        return lastInfo;
    }

    @Override
    @JavascriptInterface
    public String getLastNumberInfo() {
        UserNumberBean bean = ASLCenter.getInstance().getLastUserNumberBean();
        String number = bean.getUsername(), password = bean.getPassword();
        LogUtils.d("getLastNumberInfo", "最后一条记录是" + number);
        return "{\"account\":" + JSONObject.quote(number) + "," + "\"password\":" + JSONObject.quote(password) + "}";
    }

    @Override
    @JavascriptInterface
    public void localStorageAccount(String jsonData) {
        LogUtils.d("localStorageAccount");
        try {
            JSONObject object = new JSONObject(jsonData);
            String number = (String) object.get("account");
            String password = (String) object.get("password");
            String type = (String) object.get("type");
            String sessionId = (String) object.get("sessionId");
            int id = (Integer) object.get("id");
            user = new UserBean();
            user.setUsername(number);
            user.setPassword(password);
            user.setType(type);
            user.setSessionId(sessionId);
            user.setId(id);
            ASLCenter.getInstance().saveUserBean(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void localStorageNumberAccount(String jsonData) {
        LogUtils.d("localStorageNumberAccount");
        try {
            JSONObject object = new JSONObject(jsonData);
            String number = (String) object.get("account");
            String password = (String) object.get("password");
            numberUser = new UserNumberBean();
            numberUser.setUsername(number);
            numberUser.setPassword(password);
            ASLCenter.getInstance().saveUserNumberBean(numberUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void delLocalAccount(String jsonData) {
        LogUtils.d("delLocalAccount", jsonData);
        try {
            JSONObject object = new JSONObject(jsonData);
            String account = object.getString("account");

            ASLCenter.getInstance().deleteUserBeanByAccount(account);
            String cache = ASLCenter.getInstance().getUserBeanCache();
            LogUtils.d("delLocalAccount", "删除记录-剩下" + cache + "长度：" + cache.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void delLocalNuberAccount(String jsonData) {
        LogUtils.d("delLocalNuberAccount", jsonData);
        try {
            JSONObject object = new JSONObject(jsonData);
            String account = object.getString("account");
            ASLCenter.getInstance().deleteUserNumberBeanByAccount(account); // 根据用户名删
            String cache = ASLCenter.getInstance().getUserNumberBeanCache();
            LogUtils.d("删除记录-剩下", cache + "长度：" + cache.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void ChangeAccount(String md5Num) {
        LogUtils.d("ChangeAccount", "修改手机用户，新的为：" + md5Num);
        UserBean old = ASLCenter.getInstance().getLastUserBean();
        String oldAccount = old.getUsername();
        String oldPwd = old.getPassword();
        String oldType = old.getType();
        String oldSessionId = old.getSessionId();
        int oldId = old.getId();

        if (oldType != null && oldType.equals("phone")) {
            user = new UserBean();
            user.setUsername(md5Num);
            user.setPassword(oldPwd);
            user.setType(oldType);
            user.setSessionId(oldSessionId);
            user.setId(oldId);
            ASLCenter.getInstance().saveUserBean(user);
            ASLCenter.getInstance().deleteUserBeanByAccount(oldAccount);
        }
    }

    /**
     * Returns the raw cache string from ASLCenter without changing it.
     */
    @Override
    @JavascriptInterface
    public String getUserInfo() {
        String userBean = ASLCenter.getInstance().getUserBeanCache();
        LogUtils.d("getUserInfo", userBean);
        return userBean;
    }

    @Override
    @JavascriptInterface
    public String getUserNumberInfo() {
        String userNumberBean = ASLCenter.getInstance().getUserNumberBeanCache();
        LogUtils.d("getUserNumberInfo", userNumberBean);
        return userNumberBean;
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.w("shouldOverrideUrlLoading", url);
            if (view != null && !TextUtils.isEmpty(url)) {
                if (SDKUtils.isOtherSite(url, homePage)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // LoginActivity.IS_SWISTH 切换帐号判断
            if (methodtype == TYPE_LOGIN) {
                if (!isfrist) {
                    if (!YQConstant.IS_SWISTH) {
                        mWebView.loadUrl("javascript:letCountdown();");
                    }
                }
            }
        }
    }

    /**
     * 发送SDK设置信息给JS
     */
    @Override
    @JavascriptInterface
    public String sendConfigToH5() {
        // Each switch is read from preferences with default "0" and serialized by Gson into one
        // JSON object for the page.
        AppConfigBeans bean = new AppConfigBeans();
        bean.confirm = SharedPreferencesUtils.getString(getApplicationContext(), "sw_confirm", "0");  //判断SDK取消动画设置
        bean.customer = SharedPreferencesUtils.getString(getApplicationContext(), "sw_customer", "0");//判断SDK 在线客服设置,
        bean.community = SharedPreferencesUtils.getString(getApplicationContext(), "sw_community", "0");//判断SDK"APP社区"图标设置
        bean.close = SharedPreferencesUtils.getString(getApplicationContext(), "sw_close", "0");//判断SDK登录，注册的关闭和背景设置
        bean.quickGame = SharedPreferencesUtils.getString(getApplicationContext(), "sw_quickGame", "0");//判断SDK极速游戏
        bean.loginRealName = SharedPreferencesUtils.getString(getApplicationContext(), "sw_loginRealName", "0");//判断SDK登录时是否需要实名认证

        Gson gson = new Gson();
        String config = gson.toJson(bean);

        LogUtils.d("sendConfigToH5", config);

        return config;
    }

    @Override
    @JavascriptInterface
    public void toastApi(String msg) {
        LogUtils.d("toastApi", msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A missing "url" key raises JSONException, which is logged, and no activity is started.
     */
    @Override
    @JavascriptInterface
    public void openUrl(String jsonData) {
        LogUtils.d("openUrl", jsonData);
        try {
            JSONObject object = new JSONObject(jsonData);
            String url = (String) object.get("url");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上层页面
     */
    @Override
    @JavascriptInterface
    public void close() {
        LogUtils.d("close", "准备关闭界面");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed(); // 返回上层页面
            }
        });
    }

    @Override
    @JavascriptInterface
    public void startTrack(String msg) {
        LogUtils.d("startTrack", "开始打点：" + msg);
    }

    @Override
    @JavascriptInterface
    public void honeRegistere() {
        LogUtils.d("phoneRegistere 已被移除");
    }

    /**
     * 切换登录
     */
    @Override
    @JavascriptInterface
    public void switchLogin() {
        // Delegates to the helper, which receives the WebView to act on.
        LogUtils.d("switchLogin", null);
        mUserContainerHelper.switchLogin(mWebView);
    }

    @Override
    @JavascriptInterface
    public void loadingHandler(int state) {
        // State 1 shows the loading dialog; any other value closes it.
        LogUtils.d("loadingHandler", "type:" + state);
        if (state == 1)
            mUserContainerHelper.showLoadingProgressDialog();
        else
            mUserContainerHelper.closeLoadingProgressDialog();
    }

    /**
     * Replaces the resources' configuration with defaults on every call, so settings such as a
     * system font scale of 1.3 are reset to 1 and the pages are sized the same on every device.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    @JavascriptInterface
    public void Screenshot() {
        LogUtils.d("Screenshot", "快速注册截屏保存密码");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKUtils.screenshotsAndSave(UserContainerActivity.this);
            }
        });
    }

    /**
     * 用户邀请
     */
    @Override
    @JavascriptInterface
    public void Invite(String url) {
        LogUtils.d("Invite", url);

    }

    /**
     * 跳转客服
     */
    @Override
    @JavascriptInterface
    public void toCustomerService(String jsonData) {
        LogUtils.d("toCustomerService", jsonData);
        String url = "";
        String userId = "";
        try {
            JSONObject object = new JSONObject(jsonData);
            url = object.getString("url");
            userId = object.getString("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // checkurl only accepts values that begin with "http". A parse failure after "url" was
        // read leaves userId as "", and the link is still opened.
        if (checkurl(url, "解析客服地址")) {

            String key = YQUrlConstant.kefu_key;

            // Whole seconds since the epoch, cast to int.
            int time = (int) (System.currentTimeMillis() / 1000);
            // MD5Utils生成签名
            String beforeSign = "game=" + gameName + "&yq_user_id=" + userId + "&time=" + time + key;
            String sign = MD5Utils.getMD5(beforeSign);
            String fUrl = url + "&game=" + gameName + "&yquser_id=" + userId + "&time=" + time + "&sign=" + sign;
            LogUtils.d("toCustomerService", "客服接口:" + fUrl);
            Uri uri = Uri.parse(fUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyText(String content) {
        LogUtils.d("copyText", content);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        clipboard.setPrimaryClip(clipData);
        if (clipboard.hasPrimaryClip()) {
            Toast.makeText(this, "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "没有值", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转APP社区
     */
    @Override
    @JavascriptInterface
    public void toAppCommunity(String jsonData) {
        LogUtils.d("toAppCommunity", jsonData);
        String url = "";
        String account = "";
        String imgurl = "";
        try {
            JSONObject object = new JSONObject(jsonData);
            url = object.getString("url");
            user_id = object.getString("user_id");
            account = object.getString("account");
            imgurl = object.getString("imgurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // user_id is written to the field during parsing even when the url check below then stops
        // the jump.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(UserContainerActivity.this,
                    "跳转APP社区失败，请重试", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        // Started with startActivity, not for result, so nothing comes back to the page.
        intent.setAction("android.intent.test3.CALL");
        Bundle bun = new Bundle();
        bun.putString("CommunityUrl", url);
        bun.putString("user_id", user_id);

        bun.putString("account", account);
        bun.putString("imgurl", imgurl);
        intent.putExtras(bun);
        startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void editPhone(String hint, String phone) {
        LogUtils.d("editPhone", "hint:" + hint + " contain:" + phone);
        // Started without a request code, so EdittextActivity's result never reaches
        // onActivityResult or the page; only fullKeyBoard gets a callback.
        Intent intent = new Intent(this, EdittextActivity.class);
        intent.putExtra("hintPhone", hint);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void editName(String hint, String name) {
        LogUtils.d("editName", "hint:" + hint + " contain:" + name);
        Intent intent = new Intent(this, EdittextActivity.class);
        intent.putExtra("hintName", hint);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void openWebView(String jsonData) {
        LogUtils.d("openWebView", jsonData);
        try {
            JSONObject object = new JSONObject(jsonData);
            // web链接地址
            object.getString("url");
            object.getString("hasToolbar");
            object.optString("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void setItem(String key, String value) {
        LogUtils.d("setItem", "key:" + key + " value:" + value);
        if (key == null || value == null) {
            return;
        }

        // 先判断对应的id是否存在
        String item = getItem(key);

        database = localStorageDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", key);
        values.put("value", value);
        if (item != null) {
            database.update("local_storage_table", values, "_id = ?",
                    new String[]{key});
        } else {
            database.insert("local_storage_table", null, values);
        }

        database.close();
    }

    @Override
    @JavascriptInterface
    public String getItem(String key) {
        LogUtils.d("getItem", "key:" + key);
        String value = null;
        if (key != null) {
            database = localStorageDBHelper.getReadableDatabase();
            Cursor cursor = database.query("local_storage_table", null, "_id = ?",
                    new String[]{key}, null, null, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(1);
                LogUtils.d("getItem", "value:" + value);
            }

            cursor.close();
            database.close();
        }

        return value;
    }

    @Override
    @JavascriptInterface
    public void removeItem(String key) {
        LogUtils.d("removeItem", "key:" + key);
        if (key != null) {
            database = localStorageDBHelper.getWritableDatabase();
            database.delete("local_storage_table", "_id = ?", new String[]{key});
            database.close();
        }
    }

    @Override
    @JavascriptInterface
    public void clear() {
        LogUtils.d("clear", null);
        // Deletes every row, so all keys the page stored are lost.
        database = localStorageDBHelper.getWritableDatabase();
        database.delete("local_storage_table", null, null); // 清空表
        database.close();
    }

    @Override
    @JavascriptInterface
    public void downloadApk(String url) {
        LogUtils.d("downloadApk", null);

        // The URL is passed unchanged to the helper.
        mUserContainerHelper.downloadApk(url);
    }

    /**
     * 保存登录标记，关闭界面并显示悬浮窗
     */
    @Override
    @JavascriptInterface
    public void setUserToSp() {
        LogUtils.d("setUserToSp", null);
        // SharedPreferences
        SharedPreferences sharedPreferences = this.getSharedPreferences("fristlogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("flag", "1");
        editor.commit();

        YQUserCenter.getInstance().getYQUser().setIsTourists(false);

        finish();

        YQUserCenter.getInstance().showFloatButton();
    }

    //**************************** 判断url的正确性  **********************************/
    private boolean checkurl(String url, String flag) {
        boolean isValid = false;
        if (TextUtils.isEmpty(url)) {
            LogUtils.v(flag + "checkurl_url,没有值.");
        } else {
            if (url.matches("http([\\d\\D])*")) {
                LogUtils.v(flag + "checkurl_url," + flag + ":" + url);
                isValid = true;
            } else {
                LogUtils.v(flag + "checkurl_url," + flag + ",格式不对::" + url);
            }

        }
        return isValid;
    }

    /**
     * onActivityResult method
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //app通行之app回调sdk token
        if (requestCode == REQUEST_CODE_TOKEN && resultCode == RESULT_OK && data != null) { // 只关注成功返回数据的情况，因此判断resultCode是否等于RESULT_OK
            String token = data.getStringExtra("token");   // token 是得到从 Activity2 返回来的呼应资料
            LogUtils.e("token received:" + !TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                // The token is escaped with JSONObject.quote before it is placed inside the
                // notifyToken(...) JavaScript call.
                String dataJson = "{\"token\":" + JSONObject.quote(token) + "}";  //组成json
                LogUtils.d("app回调token到sdk");
                mWebView.loadUrl("javascript:notifyToken(" + dataJson + ")");
            }
        }

        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK && data != null) { // 只关注成功返回数据的情况，因此判断resultCode是否等于RESULT_OK
            String content = data.getStringExtra("editContent");
            LogUtils.e("editContent::" + content);

            String dataJson = "{\"content\":" + JSONObject.quote(content) + "}";  //组成json
            // The stored callback name is placed directly before the argument, so the page
            // receives callback({"content":"..."}). If fullKeyBoard was called again meanwhile,
            // the newest callback name is used.
            mWebView.loadUrl("javascript:" + editCallback + "(" + dataJson + ")");
        }
    }

    @Override
    public void onBackPressed() {
        // While the identity-check page is shown, the back button and close() do nothing, so the
        // user can only leave through enterGame.
        if (methodtype == TYPE_REALNAME) {
            LogUtils.w("当前是在实名认证，不允许后退");
        } else {
            webback();
        }
    }

    /**
     * Set by loginSuccess when it switches to the identity page. When set, webback closes the
     * screen instead of navigating back.
     */
    private boolean isNeedIdentify = false;

    /**
     * Chooses how back behaves. During the identity check, or after logout, it closes the screen
     * at once. Otherwise it steps back through WebView history and closes only when no history is
     * left. Closing in login mode also reports a login failure to YQUserCenter, so the game is
     * told that no user was set.
     */
    private void webback() {
        if (isNeedIdentify) { // 是否在进行实名认证引导

            destroyWebView(); // 销毁WebView
            finish();

            isNeedIdentify = false;
        } else {
            if (isOutLog) { // 是否切换
                destroyWebView(); // 销毁WebView
                Log.d("yq sdk ==>", "12");
                finish();
                Log.d("yq sdk ==>", "13");
                if (methodtype == TYPE_LOGIN) {
                    YQUserCenter.getInstance().setLoginFailCallback();
                }
            } else {
                // goBack keeps the activity open and moves to the previous page in the same
                // WebView.
                if (mWebView.canGoBack()) {
                    mWebView.goBack(); // 不销毁上一个界面
                } else {
                    destroyWebView();
                    finish();
                    if (methodtype == TYPE_LOGIN) {
                        YQUserCenter.getInstance().setLoginFailCallback();
                    }
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and always returns true, so onBackPressed is not reached
        // from the key. The TYPE_REALNAME check is therefore repeated. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (methodtype != TYPE_REALNAME) {
                webback();
            } else {
                LogUtils.w("当前是在实名认证，不允许后退");
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
