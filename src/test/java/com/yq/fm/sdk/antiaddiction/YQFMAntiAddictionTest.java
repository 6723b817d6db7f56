/*
 * Tests of real-name info and the play-time timer. Each test posts identity settings to the server
 * before logging in, then reads the server's stored state to count timer reports per uid.
 * timedMinor() yields a minor whose timer runs with 100 s intervals, so no report fires on its own
 * during a test.
 */
package com.yq.fm.sdk.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yq.djmxzl.R;
import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.YQFMGameCenter;
import com.yq.fm.sdk.YQFMJobs;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.antiaddiction.YQFMAntiAddiction.AntiAddictionState;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.identify.HWGameIDActivity;
import com.yq.sdk.user.YQUserCenter;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

/** Real-name and anti-addiction: the server's real-name info, the play-time timer and its dialogs. */
public class YQFMAntiAddictionTest extends YQFMJobs {

    private int reports(String uid) {
        String state = TestSupport.post("standin/yqfm/state", "");
        // Counts the occurrences of the uid entry. With limit -1 the trailing empty piece is kept,
        // so n occurrences give n + 1 pieces; two reports give 3 pieces, hence 2. The closing
        // quote stops "42" from matching "421".
        return state.split("\"uid\":\"" + uid + "\"", -1).length - 1;
    }

    /** A minor logs in and is timed (a report each 100 s); returns the timer. */
    private YQFMAntiAddiction timedMinor() {
        TestSupport.post("standin/yqfm/identity", "isAdult=0&interval=100,100");
        init();
        // A nanoTime-based session makes each login a new session.
        login("t" + System.nanoTime());
        TestSupport.await("real-name info", () -> YQFMSDK.getInstance().getIdentifyInfo() != null);
        YQFMAntiAddiction anti = YQFMAntiAddiction.getInstance();
        // The timer starts only after real-name info arrives, so its state is polled.
        TestSupport.await("the timer", () -> anti.state == AntiAddictionState.StateTimerRunning);
        return anti;
    }

    @Test
    public void minorIsTimedAndSentOffWhenThePlayTimeIsUsedUp() {
        // With intervals of 1 and 2 s and a limit of 2, the reports at 0 and 2 s use up the play
        // time and bring up the dialog.
        TestSupport.post("standin/yqfm/identity", "isAdult=0&interval=1,2&limit=2");
        init();
        login("m" + System.nanoTime());
        TestSupport.await("real-name info", () -> YQFMSDK.getInstance().getIdentifyInfo() != null);
        assertFalse(YQFMSDK.getInstance().getIdentifyInfo().getIsAdult());
        click("游戏防沉迷提示", R.id.confirm_button);      // 退出游戏, after reports of 0 and 2 s
        String uid = "" + YQFMSDK.getInstance().getUToken().getUid();
        // The server must hold the report with interval "2" for this uid.
        assertTrue(TestSupport.post("standin/yqfm/state", "").contains("{\"uid\":\"" + uid + "\",\"interval\":\"2\"}"));
        await("exit");
        assertFalse(YQFMGameCenter.isIdentify() || YQFMGameCenter.isAudlt());   // the YQMW identify plugin answers
    }

    @Test
    public void guestPassesTheRealNamePageAndAnAdultStopsTheTimer() throws Exception {
        TestSupport.post("standin/yqfm/identity", "isAuth=0&isAdult=0&interval=1,1");
        init();
        login("g" + System.nanoTime());
        click("游戏防沉迷提示", R.id.confirm_button);      // 实名认证
        // The real-name page is started for a result from the game activity.
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(HWGameIDActivity.class.getName(), intent.getComponent().getClassName());
        HWGameIDActivity page = Robolectric.buildActivity(HWGameIDActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(url(web).endsWith("/yqfm/realname.html"));
        // An outside URL is overridden and returned true, then opened with an ACTION_VIEW start
        // instead of inside the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/a"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());   // another site: not in the page
        // identifyResult is called as the page's script would call it, and the page must then
        // finish.
        page.identifyResult("{\"isAdult\":false}");
        idle();
        assertTrue(page.isFinishing());
        String uid = "" + YQFMSDK.getInstance().getUToken().getUid();
        // The server answers as an adult from now on, so the check that follows the handed-back
        // result sees an adult.
        TestSupport.post("standin/yqfm/identity", "isAuth=1&isAdult=1");
        int before = reports(uid);
        // the game activity hands its result on, as the wrapper's RuntimeActivity does
        YQFMGameCenter.onActivityResult(YQFMAntiAddiction.REQUEST_REAL_NAME, shadowOf(page).getResultCode(),
                shadowOf(page).getResultIntent());
        assertEquals("0", YQUserCenter.getInstance().getYQUser().getOpenRealName());
        // One more report follows the check; after 2.5 s with a 1 s interval, no further report
        // may appear.
        TestSupport.await("a report after the real-name check", () -> reports(uid) > before);
        Thread.sleep(2500);
        idle();
        assertEquals(before + 1, reports(uid));        // code 2: timing stopped
    }

    @Test
    public void aCountCachedOnAnEarlierDayStartsAgain() throws Exception {
        timedMinor();
        String uid = "" + YQFMSDK.getInstance().getUToken().getUid();
        // The timer is paused with onStop before the cached count is replaced.
        YQFMGameCenter.onStop();
        // commit writes synchronously, so onResume reads the 98 s entry dated on an earlier day.
        app.getSharedPreferences("UserTime", Context.MODE_PRIVATE).edit()
                .putString(uid, "{\"times\":\"98\",\"date\":\"2000-01-01\"}").commit();
        int before = reports(uid);
        YQFMGameCenter.onResume();
        idle();
        Thread.sleep(2500);
        idle();
        // With a 100 s interval, keeping the 98 s would produce a report within the 2.5 s wait; no
        // new report means the count started from zero.
        assertEquals(before, reports(uid));             // the 98 s of that day count nothing today
    }

    @Test
    public void anUnreadableReportReplyStartsTheTimerAgain() {
        YQFMAntiAddiction anti = timedMinor();
        // The anti-addiction address now points at an HTML page, so the reply to the report cannot
        // be read as JSON.
        YQFMSDK.getInstance().setAddress(Collections.singletonMap(YQFMConstants.KEY_ANTIADDICTION_URL,
                StandInServer.BASE + "game/index.html"));  // answers a page, not JSON
        // After the unreadable reply, the timer must reach the running state again.
        anti.reportAntiAddictionStatus(100);
        TestSupport.await("the timer again", () -> anti.state == AntiAddictionState.StateTimerRunning);
    }
}
