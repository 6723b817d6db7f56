/*
 * Tests the platform object's callbacks. Init and login report success with their bundle contents.
 * A parsed order reports an unpaid failure. A missing order, or one without a role, fails with
 * 407. Building MSDK on a context that is not an activity reports the cast failure through the
 * init listener.
 */
package com.syvidex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.wrapper.runtime.DataTransform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The publisher's own platform over the YXSDK stand-in, as CXGame builds it when MSDK is absent. */
@RunWith(RobolectricTestRunner.class)
public class CXPlatformTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    /**
     * Each callback adds one line, such as "login ok 7/49 token", so a whole run is compared as
     * one ordered list.
     */
    private YXMResultListener record(final String what) {
        return new YXMResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                results.add(what + " ok " + data.getString("pid") + "/" + data.getString("gid")
                        + (data.getString("token") != null ? " token" : ""));
            }

            @Override
            public void onFailture(int code, String msg) {
                results.add(what + " failed " + code + " " + msg);
            }
        };
    }

    @Test
    public void initAndLoginReportThroughTheirListenersAndPayIsUnpaid() {
        CXPlatform platform = new CXPlatform(activity, new InitBean(), record("init"));
        assertTrue(BaseYXMCore.isInitSuccess);
        platform.login(activity, record("login"));
        assertTrue(BaseYXMCore.isLoginSuccess);
        // The JSON is parsed by DataTransform, the same path a game's order string takes. Price 6
        // arrives as a string here.
        platform.pay(activity, DataTransform.transformPayData(
                "{\"cpOrderID\":\"cp1\",\"productName\":\"gems\",\"price\":\"6\",\"roleId\":\"r1\",\"serverId\":\"1\"}"),
                record("pay"));
        platform.pay(activity, null, record("null order"));
        platform.pay(activity, new DSOrderBean(), record("order without role"));
        // Init carries no pid or gid, only login adds a token, and the pay attempt fails with code
        // 1 naming order cp1.
        assertEquals(List.of("init ok null/null", "login ok 7/49 token", "pay failed 1 unpaid: order cp1",
                "null order failed 407 订单信息不能为空", "order without role failed 407 订单信息不能为空"), results);
    }

    @Test
    public void msdkOnAContextThatIsNoActivityReportsAFailedInit() {
        new MSDK(activity.getApplication(), new InitBean(), record("init"));
        // Exactly one callback fires, the failure, and its message carries the exception class.
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("init failed 1 java.lang.ClassCastException"));
    }
}
