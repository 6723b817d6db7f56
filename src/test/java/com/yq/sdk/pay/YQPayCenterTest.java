package com.yq.sdk.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yq.djmxzl.TestSupport;
import com.yq.sdk.gamecenter.YQGameCenter;
import com.yq.sdk.gamecenter.YQSdkJobs;
import com.yq.sdk.pay.activity.PayContainerActivity;
import com.yq.sdk.pay.activity.PayWebViewActivity;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.bean.YQPayResult;
import com.yq.sdk.pay.inter.PayCallBack;
import com.yq.sdk.pay.service.QueryOrderService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Pay: the pay page played through PayH5Api, the order page, polling the order after the game resumes. */
public class YQPayCenterTest extends YQSdkJobs {

    @Test
    public void payOpensPageSignsOrderAndPaidOrderReachesGame() throws Exception {
        initSdk();
        // A per-run order number lets the state check at the end match only this test's order and
        // not entries that other tests in the same process left on the server.
        String cpOrderNo = "cp" + System.nanoTime();
        YQPayParam param = new YQPayParam();
        param.setCpOrderNo(cpOrderNo);
        param.setAmount(600);
        param.setProductId("card30");
        param.setProductName("月卡");
        param.setAccount("u7");
        YQGameCenter.pay(param, new PayCallBack() {
            @Override
            public void onPaySuccess(YQPayResult r) {
                events.add("paid " + r.getPayChannel() + " " + r.getAmount() + " " + r.getProductId());
            }

            @Override
            public void onPayFail(String error) {
                events.add("pay failed");
            }
        });
        PayContainerActivity page = started(game, PayContainerActivity.class);
        WebView web = webView(page);
        assertEquals("http://127.0.0.1:18765/yq/pay/index.html", url(page));
        // Robolectric's WebView never runs the page, so the test fires onPageFinished itself; that
        // is what makes the activity push the pay parameters through getPramer.
        shadowOf(web).getWebViewClient().onPageFinished(web, url(page));
        String call = url(page);
        assertTrue(call, call.startsWith("javascript:getPramer("));
        // The parameters travel as an escaped JSON string inside the JavaScript call, hence the
        // backslash quotes; amount 600 comes from the YQPayParam and appId 1001 from the SDK
        // setup.
        assertTrue(call, call.contains("\\\"amount\\\":600") && call.contains("\\\"appId\\\":\\\"1001\\\""));

        // The page asks for amount 1, yet the signed order below carries "600": the order amount
        // is taken from the YQPayParam, not from the page's message.
        page.invoke("{\"method\":\"payWay\",\"payWay\":2,\"amount\":1}");
        call = url(page);
        assertTrue(call, call.startsWith("javascript:getOrderParamer("));
        JSONObject order = signedArgument(call);
        assertEquals(cpOrderNo, order.getString("cpOrderNo"));
        assertEquals("600", order.getString("amount"));

        // Without a method the message is only signed and handed back through getSign, and no
        // activity is started.
        page.invoke("{\"payway\":2,\"amount\":600}");   // no method: only signed for the page
        call = url(page);
        assertTrue(call, call.startsWith("javascript:getSign("));
        assertEquals("600", signedArgument(call).getString("amount"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // The orderInfo message opens its URL in PayWebViewActivity and finishes the pay page.
        page.invoke("{\"method\":\"orderInfo\",\"payway\":2,\"refer\":\"http://127.0.0.1:18765/yq/pay/\","
                + "\"orderInfo\":\"http://127.0.0.1:18765/yq/pay/order.html\"}");
        PayWebViewActivity orderPage = started(page, PayWebViewActivity.class);
        assertTrue(page.isFinishing());
        assertEquals("http://127.0.0.1:18765/yq/pay/order.html", url(orderPage));

        YQGameCenter.onPause();
        // 2100 ms sits just past that threshold; the real clock is used, so this test takes over
        // two seconds.
        Thread.sleep(2100);   // a return within 2 s counts as unpaid
        YQGameCenter.onResume();
        Intent query = shadowOf(game).getNextStartedService();
        assertEquals(QueryOrderService.class.getName(), query.getComponent().getClassName());
        // The order is marked paid before the service runs, so its first query already finds it
        // paid.
        TestSupport.post("standin/yq/paid", "cpOrderNo=" + cpOrderNo);
        // Robolectric does not run a started service by itself, so the test builds one from the
        // captured intent and drives create and onStartCommand.
        ServiceController<QueryOrderService> service = Robolectric.buildService(QueryOrderService.class, query).create().startCommand(0, 1);
        // The callback text is channel, amount and product; the test expects channel zfb for this
        // payway 2 order.
        await("paid zfb 600 card30");
        service.destroy();
        // The server's state must show the order both paid and reported, which only happens once
        // the query has gone through.
        assertTrue(TestSupport.post("standin/yq/state", "").contains("\"" + cpOrderNo + "\":{\"paid\":1,\"report\":1}"));
    }

    @Test
    public void quickReturnFromPayPageQueriesNothing() {
        initSdk();
        YQPayParam param = new YQPayParam();
        param.setCpOrderNo("cp-quick");
        YQGameCenter.pay(param, null);
        started(game, PayContainerActivity.class);
        YQGameCenter.onPause();
        YQGameCenter.onResume();
        idle();
        assertNull(shadowOf(game).getNextStartedService());
    }

    @Test
    public void payPageHandsOtherSitesToTheSystemAndOutlivesMissingApps() {
        initSdk();
        YQGameCenter.pay(new YQPayParam(), null);
        PayContainerActivity page = started(game, PayContainerActivity.class);
        WebView web = webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The off-site link must leave the page on index.html and go out as an intent whose data
        // is that URL.
        client.shouldOverrideUrlLoading(web, "https://www.example.com/help");
        assertEquals("http://127.0.0.1:18765/yq/pay/index.html", url(page));
        assertEquals(Uri.parse("https://www.example.com/help"), shadowOf(page).getNextStartedActivity().getData());

        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, so the next two calls pass only if the page catches it and stays
        // open.
        shadowOf(app).checkActivities(true);   // neither WeChat nor a browser is installed
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid%3Dwx1");
        page.openUrl("{\"url\":\"https://www.example.com/help\"}");
        assertFalse(page.isFinishing());
    }

    @Test
    public void orderPageKeepsWholeWeChatValuesAndOtherKeys() {
        // Only htmlString is given, with no Referer, so the order page must work without one.
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, new Intent()
                .putExtra("htmlString", "<p>order</p>")).setup().get();
        // A key it does not handle, such as volume up, returns false and leaves the page open.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(page.isFinishing());
        WebView web = webView(page);
        // The sign value contains '=' characters and extData is empty; the sign must reach the
        // WeChat extra whole, not cut at its first '='.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://app/wxapp/pay/?nonceStr=n1&partnerId=p1&prepayId=wx2&timeStamp=9&extData=&sign=c2lnbg==");
        assertEquals("c2lnbg==", shadowOf(page).getNextStartedActivity().getStringExtra("_wxapi_payreq_sign"));
    }

    @Test
    public void orderPageHandsWeChatAddressesToWeChat() {
        // The order page's mini-program launch queries this authority; registering the provider
        // lets the test capture the selection arguments it sends.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, new Intent()
                .putExtra("Referer", "http://127.0.0.1:18765/yq/pay/").putExtra("htmlString", "<p>order</p>")).setup().get();
        WebView web = webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid%3Dwx1");
        assertEquals(Uri.parse("weixin://wap/pay?prepayid%3Dwx1"), shadowOf(page).getNextStartedActivity().getData());

        client.shouldOverrideUrlLoading(web, "weixin://app/wxapp/pay/?nonceStr=n1&package=Sign%3DWXPay&partnerId=p1&prepayId=wx2&timeStamp=9&sign=s1");
        Intent wx = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXPayEntryActivity", wx.getComponent().getClassName());
        assertEquals("wx2", wx.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("wxapp", wx.getStringExtra("_wxapi_payreq_appid"));

        // The fgpay address is split into appId, lcxId, path and type; "&type=0" is taken out of
        // the path, and "&gameName=djmxzl" is added, so "pages/pay?order=5" becomes
        // "pages/pay?order=5&gameName=djmxzl". The page then finishes.
        client.shouldOverrideUrlLoading(web, "fgpay://appId=wxmini&lcxId=gh_1&path=pages/pay?order=5&type=0");
        assertArrayEquals(new String[]{"wxmini", "gh_1", "pages/pay?order=5&gameName=djmxzl", "0"}, WeChatProvider.args);
        assertTrue(page.isFinishing());
    }

    /** WeChat's mini-program launcher as the order page reaches it. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static so the test can read what the provider instance built by Robolectric received; it
         * is never reset and holds the last query's arguments.
         */
        static String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Keeps only the arguments and answers with no cursor; the test still expects the page
            // to finish afterwards.
            args = selectionArgs;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
