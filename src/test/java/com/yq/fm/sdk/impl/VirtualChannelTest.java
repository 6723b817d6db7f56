package com.yq.fm.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.YQFMGameCenter;
import com.yq.fm.sdk.YQFMJobs;
import com.yq.fm.sdk.bean.PayParams;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The virtual channel: no plugin configured, so SimpleDefaultUser, SimpleDefaultPay and HWGameActivity's pages. */
public class VirtualChannelTest extends YQFMJobs {

    /**
     * Asserts the intent targets HWGameActivity, builds the activity through setup and checks the
     * loaded URL by its suffix; the URL doubles as the failure message so a mismatch shows what
     * did load.
     */
    private HWGameActivity page(Intent intent, String urlKey) {
        assertEquals(HWGameActivity.class.getName(), intent.getComponent().getClassName());
        HWGameActivity page = Robolectric.buildActivity(HWGameActivity.class, intent).setup().get();
        WebView web = page.mWebView;
        String url = url(web);
        assertTrue(url, url.endsWith(urlKey));
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand
        // with the loaded URL, as a real load would end.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return page;
    }

    @Test
    public void loginAndPayThroughTheVirtualChannelPages() throws Exception {
        // Reflection clears PluginFactory's private plugins map before init, so no channel plugin
        // is found and the default user and pay take over.
        Field plugins = PluginFactory.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginFactory.getInstance())).clear();   // a config that names no plugin
        init();
        YQFMGameCenter.login();
        // The login page is started asynchronously, so the test polls until an activity is queued
        // on the game before taking it.
        TestSupport.await("login page", () -> shadowOf(game).peekNextStartedActivity() != null);
        HWGameActivity login = page(shadowOf(game).getNextStartedActivity(), "/visual/login.html");
        // A link to another host goes out as an ACTION_VIEW intent, and the page's own URL stays
        // on the login page.
        shadowOf(login.mWebView).getWebViewClient().shouldOverrideUrlLoading(login.mWebView, "https://elsewhere.example/a");
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());   // another site: not in the page
        assertTrue(url(login.mWebView).endsWith("/visual/login.html"));
        // The login call names the account; the events then show auth true and result 4, and the
        // page finishes itself.
        login.invoke("{\"method\":\"login\",\"account\":\"tester\"}");
        TestSupport.await("auth", () -> events.toString().contains("auth true"));
        assertTrue(events.contains("result 4"));
        assertTrue(login.isFinishing());

        // card(1990) shows as 19.9 on the pay page, so the amount is in hundredths: 1990 / 100 =
        // 19.9.
        PayParams card = card(1990);
        // The description mixes an apostrophe with non-ASCII text to check how the payWay call
        // escapes it.
        card.setProductDesc("Hero's 月卡");
        YQFMGameCenter.orderAndPay(card);
        TestSupport.await("pay page", () -> shadowOf(game).peekNextStartedActivity() != null);
        HWGameActivity pay = page(shadowOf(game).getNextStartedActivity(), "/visual/pay.html");
        String payWay = url(pay.mWebView);
        // The pay page's last URL is a javascript:payWay(...) call carrying the order as JSON,
        // price included.
        assertTrue(payWay, payWay.startsWith("javascript:payWay(") && payWay.contains("\"price\":\"￥19.9\""));
        // The Java literal holds a backslash before the apostrophe, so the page must receive the
        // escaped form, which keeps the JavaScript string from ending early.
        assertTrue(payWay, payWay.contains("\"subject\":\"Hero\\'s 月卡\""));   // the apostrophe stays inside the string
        pay.invoke("{\"method\":\"pay\"}");
        // Paying before the server knows the order as paid is refused with error code 1, shown as
        // a toast.
        TestSupport.await("refused while unpaid", () -> ShadowToast.showedToast("错误码：1, 错误信息：unpaid"));
        int[] refused = {-1};
        // The same refusal is checked through request on YQFMSDKDefaultSDK; the one-element array
        // lets the anonymous callback hand its code back to the test thread.
        YQFMSDKDefaultSDK.getInstance().request("{\"method\":\"pay\"}", new RequestCallBack() {
            @Override
            public void onResult(int errorCode, JSONObject msg) {
                refused[0] = errorCode;
            }
        });
        TestSupport.await("the refusal reaches the caller", () -> refused[0] == 1);
        Field order = YQFMSDKDefaultSDK.class.getDeclaredField("payParams");
        order.setAccessible(true);
        TestSupport.post("standin/yqfm/paid", "cpOrderNo=" + ((PayParams) order.get(YQFMSDKDefaultSDK.getInstance())).getOrderID());
        // With the order paid, the second pay call moves the page on to payFinish.html.
        pay.invoke("{\"method\":\"pay\"}");
        TestSupport.await("pay finished page", () -> url(pay.mWebView).endsWith("/visual/payFinish.html"));
        // Closing the page sends the pay result to the game: the pay event with the product and
        // result 10.
        pay.close();
        await("pay 月卡");
        assertTrue(events.contains("result 10"));
        assertTrue(YQFMGameCenter.isIdentify() && YQFMGameCenter.isAudlt());   // SimpleIdentify, from the server's info
    }
}
