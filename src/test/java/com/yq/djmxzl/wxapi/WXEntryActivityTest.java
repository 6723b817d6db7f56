/*
 * Builds WXEntryActivity with the extras of a mini-program return and checks that, within onCreate
 * alone, it starts YQFMSplashActivity with the same values under wx_-prefixed keys and then
 * finishes.
 */
package com.yq.djmxzl.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.yq.fm.sdk.activity.YQFMSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void miniProgramReturnStartsTheLaunchActivityWithTheResultAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // Each extra gets a distinct value, so a swapped or dropped mapping fails one of the
        // asserts below.
        Intent fromWeChat = new Intent(app, WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 19)
                .putExtra("_wxapi_baseresp_errcode", -2)
                .putExtra("_wxapi_baseresp_errstr", "cancelled")
                .putExtra("_wxapi_baseresp_transaction", "tx-1")
                .putExtra("_wxapi_baseresp_openId", "open-1")
                .putExtra("_launch_wxminiprogram_ext_msg", "{\"k\":1}");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(YQFMSplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("onResp", started.getStringExtra("wx_callback"));
        assertEquals(-2, started.getIntExtra("wx_errCode", 0));
        assertEquals("cancelled", started.getStringExtra("wx_errStr"));
        assertEquals("tx-1", started.getStringExtra("wx_transaction"));
        assertEquals("open-1", started.getStringExtra("wx_openId"));
        assertEquals("{\"k\":1}", started.getStringExtra("wx_extMsg"));
        // The activity must finish after forwarding, leaving only the splash start behind.
        assertTrue(activity.isFinishing());
    }
}
