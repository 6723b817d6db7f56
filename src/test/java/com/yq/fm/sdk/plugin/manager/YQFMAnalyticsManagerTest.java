package com.yq.fm.sdk.plugin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.YQFMJobs;
import com.yq.fm.sdk.utils.YQFMAnalyticsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Analytics: a new account's ad confirmation, the AppLog events, the funnel counts. */
public class YQFMAnalyticsManagerTest extends YQFMJobs {

    private static String appLog() {
        return ShadowLog.getLogsForTag("AppLog").toString();
    }

    private static int adQueries() throws Exception {
        return new JSONObject(TestSupport.post("standin/yqfm/state", "")).optInt("adv");
    }

    @Test
    public void newAccountIsConfirmedThenRegisterAndLoginReachAppLog() throws Exception {
        init();
        // The count is taken before login, so the check below sees it grow whatever earlier tests
        // left.
        int adQueries = adQueries();
        String session = "n" + System.nanoTime();
        login(session);
        TestSupport.await("register event", () -> appLog().contains("register method=YQ success=true"));
        assertTrue(appLog().contains("login method=YQ success=true"));
        assertTrue(adQueries() > adQueries);
        // The funnel counts live in SharedPreferences and accumulate across logins in the same
        // run.
        SharedPreferences funnel = app.getSharedPreferences("YQFMSDK_FUN_Invoked_Report", 0);
        assertEquals(1, funnel.getInt(YQFMAnalyticsUtils.ADDATA_TYPE_SDKLOGINAPI, 0));
        assertEquals(1, funnel.getInt(YQFMAnalyticsUtils.ADDATA_TYPE_SDKLOGINSUC, 0));

        com.yq.fm.sdk.YQFMGameCenter.logout();
        await("logout");
        // Clearing the log and events between rounds keeps the next checks from matching the
        // previous round's lines.
        ShadowLog.reset();
        events.clear();
        login(session);                                  // known account: login only, at once
        assertTrue(appLog().contains("login method=YQ"));
        // The success counter goes from 1 after the first login to 2 after the second.
        assertEquals(2, funnel.getInt(YQFMAnalyticsUtils.ADDATA_TYPE_SDKLOGINSUC, 0));

        com.yq.fm.sdk.YQFMGameCenter.logout();
        await("logout");
        ShadowLog.reset();
        events.clear();
        login("n" + System.nanoTime());                  // a second new account, after the first's confirmation
        TestSupport.await("second register event", () -> appLog().contains("register method=YQ success=true"));
    }
}
