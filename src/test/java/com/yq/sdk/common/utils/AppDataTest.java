/*
 * Initializes SDKUtils on the Robolectric application. It then checks the manifest self-check and
 * the request signing SDKDataUtils builds from the manifest's AppKey. It also checks that
 * CommandUtil returns the whole output of a long command.
 */
package com.yq.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The configuration steps: the manifest self-check and the request signing from the manifest's settings. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SDKUtils.init(app);
    }

    @Test
    public void manifestSelfCheckFindsEveryPermissionAndActivity() {
        SDKCheckUtils check = SDKCheckUtils.getInstance();
        // The whole manifest check passes on the test manifest, and so does the listed set of
        // activities.
        assertTrue(check.isSDKManifestOK(app));
        assertTrue(check.checkActivitiesConfig(app, new String[]{
                "com.yq.sdk.user.activity.UserContainerActivity",
                "com.yq.sdk.user.activity.EdittextActivity",
                "com.yq.sdk.pay.activity.PayContainerActivity"}));
        // An activity the manifest doesn't declare fails the check.
        assertFalse(check.checkActivitiesConfig(app, new String[]{"com.yq.sdk.user.activity.NoSuchActivity"}));
    }

    @Test
    public void requestsAreSignedInKeyOrderWithTheManifestAppKey() throws Exception {
        // initSDKData reads the manifest settings, the AppKey among them, which signMapData needs.
        SDKDataUtils.initSDKData(app);

        Map<String, String> params = new HashMap<>();
        params.put("time", "100");
        params.put("androidId", "a b");
        params.put("AppVersionCode", "3");
        // Worked example: the keys sort case-sensitively, capitals first, giving AppVersionCode,
        // androidId, time; the values join unencoded, so the space in a b stays, and the AppKey
        // follows the last pair with no separator before hashing with MD5.
        Map<String, String> signed = SDKDataUtils.signMapData(params);

        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest("AppVersionCode=3&androidId=a b&time=100yqstandinkey".getBytes(StandardCharsets.UTF_8));
        // %032x on the unsigned BigInteger gives 32 lowercase hex digits, leading zeros kept.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), signed.get("sign"));
        // The original parameters stay in the signed map beside sign.
        assertEquals("100", signed.get("time"));
    }

    @Test
    public void aRequestWithoutParametersIsSignedWithTheAppKeyAlone() {
        SDKDataUtils.initSDKData(app);
        // With no pairs the signed text is the AppKey alone.
        assertEquals(MD5Utils.getMD5("yqstandinkey"), SDKDataUtils.signMapData(new HashMap<String, String>()).get("sign"));
    }

    @Test(timeout = 30_000)
    public void aCommandGivesAllItsOutputHoweverLong() {
        // 30000 lines is well over a typical pipe buffer, so the call hangs unless output is read
        // while the command runs; the 30 s timeout turns such a hang into a failure.
        String out = CommandUtil.getSingleInstance().exec("seq 1 30000");
        assertTrue(out.endsWith("\n29999\n30000\n"));
    }
}
