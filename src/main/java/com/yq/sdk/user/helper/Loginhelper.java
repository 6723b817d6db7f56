/*
 * Drives phone-number quick registration and login for a WebView-based user center and hands
 * results back to the page through javascript: URLs. quickRegisterAndLogin reads the SIM number
 * and shows a confirmation window; on confirmation getVerifyCodeforReg asks the server to send a
 * code, falling back to getVerifyCodeforLogin for one response code, and each success records in
 * loginOrReg whether the next step is a login or a registration. A content observer registered in
 * the constructor watches the SMS provider, and getSmsFromPhone pulls the code out of a fresh
 * matching text and calls Login, which reports the user object to the page and to H5API. onDestroy
 * must be called to unregister that observer.
 */
package com.yq.sdk.user.helper;

import static com.yq.sdk.user.constants.UserConstant.KEYWORD_SMS_VERIFY_CODE;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.http.YQHttpManage;
import com.yq.sdk.common.interfaces.YQHttpListener;
import com.yq.sdk.common.utils.EnvelopedDataUtil;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.PhoneUtils;
import com.yq.sdk.common.utils.SDKDataUtils;
import com.yq.sdk.common.utils.SDKUtils;
import com.yq.sdk.common.utils.SIMCardInfoUtils;
import com.yq.sdk.user.api.H5API;
import com.yq.sdk.user.interfaces.YQRegBackListener;
import com.yq.sdk.user.utils.UserEnvelopedDataUtil;
import com.yq.sdk.user.view.YQQuickRegWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Loginhelper {

    private Activity mActivity = null;
    private WebView mWebView = null;
    private H5API mH5API = null;
    private YQQuickRegWindow mQuickRegWindow = null;
    private SIMCardInfoUtils mSimCardInfo = null;
    /**
     * Set true once a message has been consumed so later change notifications do not submit the
     * same code again; each new code request resets it.
     */
    private boolean isread = false;
    /**
     * Stays -1 until a code request succeeds, and getSmsFromPhone builds no request while it holds
     * anything other than 1 or 2.
     */
    private int loginOrReg = -1;//1：登录  2：注册
    /**
     * Normalised in quickRegisterAndLogin to the 11 characters starting at the first '1' and
     * reused when the code arrives.
     */
    private String phoneNum = null;
    /**
     * Observed with notifyForDescendants true, so changes under any SMS sub-path trigger
     * getSmsFromPhone.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");
    private SmsObserver smsObserver = null;

    public Loginhelper(Activity activity, WebView webView, H5API h5API) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mH5API = h5API;
        initBroadcast();
    }

    private void Login(Map<String, String> map) {
        // Both the mobileLogin map and the registration map from getSmsFromPhone are enveloped
        // here before posting to the base URL.
        Map<String, String> envelopedData = EnvelopedDataUtil.toEnvelopedForReg(map, mActivity);
        LogUtils.d("Login", UrlManager.getBaseUrl(), envelopedData);
        YQHttpManage.getInstance().post(UrlManager.getBaseUrl(), envelopedData, new YQHttpListener() {
            @Override
            public void succeed(String data) {
                LogUtils.i("Login", data);
                // The window is closed before parsing, so it goes away whether the response is
                // accepted or not.
                if (mQuickRegWindow != null)
                    mQuickRegWindow.dismiss();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code") == 0) {
                        object = object.getJSONObject("data");
                        // The page and loginSuccess receive a uid copied from id, and isTourists
                        // false marks a non-guest account.
                        object.put("uid", object.getInt("id"));
                        object.put("isTourists", false);
                        // JSONObject.quote turns the JSON text into an escaped, double-quoted JS
                        // string literal so it can be embedded in the javascript: URL.
                        mWebView.loadUrl("javascript:getAdrObj(" + JSONObject.quote(object.toString()) + ");");
                        mH5API.loginSuccess(object.toString());
                    } else
                        SDKUtils.toast(mActivity, "登陆失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDKUtils.toast(mActivity, "登陆失败");
                }
            }

            @Override
            public void fail(String info) {
                LogUtils.e("Login", info);
                if (mQuickRegWindow != null)
                    mQuickRegWindow.dismiss();
                SDKUtils.toast(mActivity, "登陆失败");
            }
        });
    }


    /**
     * Takes the openid from the third-party response, adds it to the caller's map as account,
     * envelopes the map and passes the result to the page's getOpenId; a malformed response is
     * only printed.
     */
    private void QQ(String data, Map<String, String> map) {
        try {
            JSONObject object = new JSONObject(data);
            map.put("account", object.getString("openid"));
            String envelopedData = UserEnvelopedDataUtil.toEnveloped(map, mActivity.getApplicationContext());
            mWebView.loadUrl("javascript:getOpenId(" + JSONObject.quote(envelopedData) + ");");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as QQ: the openid becomes account, the map is enveloped and handed to the page's
     * getOpenId.
     */
    private void WX(String data, Map<String, String> map) {
        try {
            JSONObject object = new JSONObject(data);
            map.put("account", object.getString("openid"));
            String envelopedData = UserEnvelopedDataUtil.toEnveloped(map, mActivity.getApplicationContext());
            mWebView.loadUrl("javascript:getOpenId(" + JSONObject.quote(envelopedData) + ");");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the map already enveloped by getVerifyCodeforReg and overwrites only its method
     * entry, so the other enveloped fields are posted unchanged. Code 0 arms the login path, code
     * 4 only updates the title, and any other code leaves loginOrReg as it was.
     */
    private void getVerifyCodeforLogin(Map<String, String> map) {
        isread = false;
        map.put("method", "getMobileLoginCode");
        LogUtils.d("getVerifyCodeforLogin", UrlManager.getBaseUrl(), map);
        YQHttpManage.getInstance().post(UrlManager.getBaseUrl(), map, new YQHttpListener() {
            @Override
            public void succeed(String data) {
                LogUtils.i("getVerifyCodeforLogin", data);
                try {
                    JSONObject object = new JSONObject(data);
                    switch (object.getInt("code")) {
                        case 0:
                            loginOrReg = 1;
                            mQuickRegWindow.setLoadTitle(String.format("%s 登录中...", phoneNum));
                            break;
                        case 4:
                            mQuickRegWindow.setLoadTitle(String.format("%s今日验证码已满", phoneNum));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String info) {
                LogUtils.e("getVerifyCodeforLogin", info);
                mQuickRegWindow.setLoadTitle(info);
            }
        });
    }

    /**
     * Requests a registration code for phone; code 0 arms the registration path, code 4 only
     * updates the window title, and code 5 reuses the same enveloped map to request a login code
     * instead. Other codes leave the window showing its current loading title.
     */
    private void getVerifyCodeforReg(final String phone) {
        isread = false;
        Map<String, String> map = new HashMap<>();
        map.put("method", "mobileRegister");
        map.put("mobile", phone);
        // Declared final because the anonymous listener captures it for the code-5 fallback.
        final Map<String, String> envelopedData = EnvelopedDataUtil.toEnvelopedForReg(map, mActivity);
        LogUtils.d("getVerifyCodeforReg", UrlManager.getBaseUrl(), envelopedData);
        YQHttpManage.getInstance().post(UrlManager.getBaseUrl(), envelopedData, new YQHttpListener() {
            @Override
            public void succeed(String data) {
                LogUtils.i("getVerifyCodeforReg", data);
                try {
                    JSONObject object = new JSONObject(data);
                    switch (object.getInt("code")) {
                        case 0:
                            loginOrReg = 2;
                            mQuickRegWindow.setLoadTitle(String.format("%s 登录中...", phone));
                            break;
                        case 4:
                            mQuickRegWindow.setLoadTitle(String.format("%s今日验证码已满", phone));
                            break;
                        case 5:
                            getVerifyCodeforLogin(envelopedData);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String info) {
                LogUtils.e("getVerifyCodeforReg", info);
                mQuickRegWindow.setLoadTitle(info);
            }
        });
    }

    private void initBroadcast() {
        // The Handler is bound to the calling thread's Looper, so onChange runs there; the
        // constructor therefore has to run on a thread with a Looper, normally the UI thread.
        smsObserver = new SmsObserver(mActivity, new Handler());
        mActivity.getContentResolver().registerContentObserver(SMS_INBOX, true,
                smsObserver);
    }

    public void getSmsFromPhone() {

        ContentResolver cr = mActivity.getContentResolver();
        // Only messages dated within the last 10,000 ms count; for example at now = 1,000,000 ms
        // the query keeps rows whose date is above 990,000.
        String where = "date > " + (System.currentTimeMillis() - 10000);
        Cursor cur = cr.query(Uri.parse("content://sms/inbox"), null, where, null, "date desc");
        if (null == cur)
            return;
        // Rows are sorted newest first, so only the most recent message in the window is examined
        // and older ones are skipped.
        if (cur.moveToNext() && !isread) {
            String body = cur.getString(cur.getColumnIndex("body"));
            if (body.contains(KEYWORD_SMS_VERIFY_CODE) && body.contains("，")) {
                isread = true;
                // 验证码位于全角冒号与全角逗号之间
                String code = body.substring(body.indexOf("：") + 1, body.indexOf("，"));
                Map<String, String> map = new HashMap<>();
                // The login request sends the number as account, while the registration request
                // sends it as mobile; both add the code and the same device fields before going
                // through Login.
                switch (loginOrReg) {
                    case 1:
                        map.put("method", "mobileLogin");
                        map.put("account", phoneNum);
                        map.put("code", code);
                        map.put("androidid", PhoneUtils.getAndroidId(mActivity));
                        map.put("manufacturer", PhoneUtils.getManufacturer(mActivity));
                        map.put("version", SDKUtils.getVersion(mActivity));
                        Login(map);
                        break;
                    case 2:
                        map.put("method", "mobileCheckActiveNumAndReg");
                        map.put("mobile", phoneNum);
                        map.put("code", code);
                        map.put("androidid", PhoneUtils.getAndroidId(mActivity));
                        map.put("manufacturer", PhoneUtils.getManufacturer(mActivity));
                        map.put("version", SDKUtils.getVersion(mActivity));
                        Login(map);
                        break;
                }

            }
        }
        cur.close();
    }

    /**
     * An inner class so onChange can call the outer getSmsFromPhone; the context argument is not
     * used.
     */
    class SmsObserver extends ContentObserver {

        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any exception while querying or parsing is logged here so it does not propagate out
            // of the observer callback.
            try {
                getSmsFromPhone();
            } catch (Exception e) {
                LogUtils.e("LoginHelp 读取短信报错:" + e);
            }
        }

    }

    /**
     * 关闭正在显示的快速注册弹窗，注销短信监听
     */
    public void onDestroy() {

        if (mQuickRegWindow != null) {

            if (mQuickRegWindow.isShowing()) {
                mQuickRegWindow.dismiss();
            }
        }
        // Pairs with the registration in initBroadcast; the observer holds the outer instance and
        // through it the Activity.
        mActivity.getContentResolver().unregisterContentObserver(smsObserver);
    }


    /**
     * 快速注册登陆
     */
    public void quickRegisterAndLogin() {
        if (mSimCardInfo == null) {
            mSimCardInfo = new SIMCardInfoUtils(mActivity);
        }
        // Read on every call, so a changed SIM is picked up each time the flow starts.
        phoneNum = mSimCardInfo.getNativePhoneNumber();
        if (TextUtils.isEmpty(phoneNum)) {

            // With no readable number the page navigates to the phone-entry screen instead.
            mWebView.loadUrl(UrlManager.getTwolevelUrl(YQUrlConstant.Sphone));
        } else {
            // Example: "+8613812345678" has length 14 and its first '1' is at index 3, leaving
            // "13812345678" of length 11, so it is accepted; a number failing the check ends the
            // call with nothing shown.
            if (phoneNum.length() >= 11 && phoneNum.substring(phoneNum.indexOf("1")).length() == 11) {

                phoneNum = phoneNum.substring(phoneNum.indexOf("1"));
                // The WebView stays hidden while the native window is up and is shown again by the
                // listener's 0 and 1 branches.
                mWebView.setVisibility(View.INVISIBLE);
                if (mQuickRegWindow == null) {
                    mQuickRegWindow = new YQQuickRegWindow(mActivity);
                }
                mQuickRegWindow.setTextInfo(String.format("即将使用您的手机,%s点击本提示框继续操作收到短信验证码代表登陆成功", SDKDataUtils.formatPhone(phoneNum)));
                mQuickRegWindow.setListener(new YQRegBackListener() {
                    @Override
                    public void back(int code) {
                        // Branch 0 only restores the WebView, 1 also opens the phone-entry page,
                        // and 2 switches the window to its loading state and starts the code
                        // request; other codes do nothing.
                        switch (code) {
                            case 0:
                                mWebView.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                mWebView.setVisibility(View.VISIBLE);
                                mWebView.loadUrl(UrlManager.getTwolevelUrl(YQUrlConstant.Sphone));
                                break;
                            case 2:
                                mQuickRegWindow.setLoadTitle(String.format("%s 获取验证码...", phoneNum));
                                mQuickRegWindow.showLoad(true);
                                getVerifyCodeforReg(phoneNum);
                                break;
                        }
                    }
                });
                // The window opens in its non-loading state each time, even when reused from a
                // previous attempt.
                mQuickRegWindow.showLoad(false);
                mQuickRegWindow.show();
            }
        }

    }
}
