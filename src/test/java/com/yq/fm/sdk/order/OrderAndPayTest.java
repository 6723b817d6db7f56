package com.yq.fm.sdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yq.djmxzl.R;
import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.YQFMGameCenter;
import com.yq.fm.sdk.YQFMJobs;
import com.yq.fm.sdk.identify.HWGameIDActivity;
import com.yq.sdk.pay.activity.PayContainerActivity;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.service.QueryOrderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pay: the YQFM order, then the YQMW pay plugin and the YQ pay page. */
public class OrderAndPayTest extends YQFMJobs {

    @Test
    public void orderedThenPaidOnTheYQPageReachesTheGame() throws Exception {
        init();
        login("p" + System.nanoTime());
        // The order opens PayContainerActivity from the game; the pause and resume around the
        // sleep stand for the player leaving to pay and coming back.
        YQFMGameCenter.orderAndPay(card(600));
        started(game, PayContainerActivity.class);
        YQFMGameCenter.onPause();
        Thread.sleep(2100);   // the YQ SDK counts a return within 2 s as unpaid
        YQFMGameCenter.onResume();
        // Resuming starts QueryOrderService, whose intent carries the YQPayParam holding the
        // cpOrderNo the server knows.
        Intent query = shadowOf(game).getNextStartedService();
        String orderNo = ((YQPayParam) query.getSerializableExtra("intent_key_cporderno")).getCpOrderNo();
        String order = TestSupport.post("standin/yqfm/state", "");
        // The server's state lists the order under its number, with the money 600 passed to card.
        assertTrue(order, order.contains("\"" + orderNo + "\":{") && order.contains("\"money\":\"600\""));
        TestSupport.post("standin/yq/paid", "cpOrderNo=" + orderNo);
        // The service is built and started by hand with the queued intent; once the server marks
        // the order paid, it reports success to the game.
        Robolectric.buildService(QueryOrderService.class, query).create().startCommand(0, 1);
        await("pay 月卡");
        assertTrue(events.contains("result 10"));
        // The purchase event reaches AppLog only after the game's result, so it is polled for.
        TestSupport.await("purchase event", () -> ShadowLog.getLogsForTag("AppLog").toString().contains("purchase"));
    }

    @Test
    public void orderRefusalsShowTheirNotices() {
        init();
        // Without a login no order number comes back and the toast asks the player to buy again.
        YQFMGameCenter.orderAndPay(card(600));      // not logged in: no order
        TestSupport.await("toast", () -> "获取订单号失败，麻烦重新购买！".equals(ShadowToast.getTextOfLatestToast()));

        login("p" + System.nanoTime());
        // With isAdult=0 an order of 6800 passes the single top-up limit for minors, so the health
        // notice opens, and its content text is checked after confirming.
        TestSupport.post("standin/yqfm/identity", "isAdult=0");
        YQFMGameCenter.orderAndPay(card(6800));
        assertTrue(text(click("健康游戏提示", R.id.confirm_button), R.id.content_text).startsWith("未成年人单次充值"));

        // With isAuth=0 the notice's confirm leads to HWGameIDActivity, opened on the realname
        // page URL.
        TestSupport.post("standin/yqfm/identity", "isAuth=0");
        YQFMGameCenter.orderAndPay(card(600));
        click("健康游戏提示", R.id.confirm_button);   // 实名认证
        Intent realName = shadowOf(game).getNextStartedActivity();
        assertEquals(HWGameIDActivity.class.getName(), realName.getComponent().getClassName());
        assertTrue(realName.getStringExtra("url").endsWith("/yqfm/realname.html"));
    }
}
