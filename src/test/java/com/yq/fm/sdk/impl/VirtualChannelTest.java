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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, virtual channel: no plugin configured, so SimpleDefaultUser, SimpleDefaultPay and HWGameActivity's pages. */
public class VirtualChannelTest extends YQFMJobs {

    private HWGameActivity page(Intent intent, String urlKey) {
        assertEquals(HWGameActivity.class.getName(), intent.getComponent().getClassName());
        HWGameActivity page = Robolectric.buildActivity(HWGameActivity.class, intent).setup().get();
        WebView web = page.mWebView;
        String url = url(web);
        assertTrue(url, url.endsWith(urlKey));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return page;
    }

    @Test
    public void loginAndPayThroughTheVirtualChannelPages() throws Exception {
        Field plugins = PluginFactory.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginFactory.getInstance())).clear();   // a config that names no plugin
        init();
        YQFMGameCenter.login();
        TestSupport.await("login page", () -> shadowOf(game).peekNextStartedActivity() != null);
        HWGameActivity login = page(shadowOf(game).getNextStartedActivity(), "/visual/login.html");
        login.invoke("{\"method\":\"login\",\"account\":\"tester\"}");
        TestSupport.await("auth", () -> events.toString().contains("auth true"));
        assertTrue(events.contains("result 4"));
        assertTrue(login.isFinishing());

        YQFMGameCenter.orderAndPay(card(1990));
        TestSupport.await("pay page", () -> shadowOf(game).peekNextStartedActivity() != null);
        HWGameActivity pay = page(shadowOf(game).getNextStartedActivity(), "/visual/pay.html");
        String payWay = url(pay.mWebView);
        assertTrue(payWay, payWay.startsWith("javascript:payWay(") && payWay.contains("\"price\":\"￥19.9\""));
        pay.invoke("{\"method\":\"pay\"}");
        TestSupport.await("refused while unpaid", () -> ShadowToast.showedToast("错误码：1, 错误信息：unpaid"));
        Field order = YQFMSDKDefaultSDK.class.getDeclaredField("payParams");
        order.setAccessible(true);
        TestSupport.post("standin/yqfm/paid", "cpOrderNo=" + ((PayParams) order.get(YQFMSDKDefaultSDK.getInstance())).getOrderID());
        pay.invoke("{\"method\":\"pay\"}");
        TestSupport.await("pay finished page", () -> url(pay.mWebView).endsWith("/visual/payFinish.html"));
        pay.close();
        await("pay 月卡");
        assertTrue(events.contains("result 10"));
        assertTrue(YQFMGameCenter.isIdentify() && YQFMGameCenter.isAudlt());   // SimpleIdentify, from the server's info
    }
}
