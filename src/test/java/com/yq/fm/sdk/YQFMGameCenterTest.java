/*
 * Tests of the YQFM layer's main flows, run on the fresh singletons and the SDK start that
 * YQFMJobs sets up before each test and clears after it. The flows are: application start and its
 * config, the splash with its permission requests through TransActivity, init, login, role data,
 * logout with exit, and the float view across pause and resume. permissionHost() follows the
 * permission activity's start and sets the rationale flag first. floatViewShown() searches the
 * window manager's views.
 */
package com.yq.fm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.syvidex.sdk.wrapper.runtime.SplashActivity;
import com.yq.djmxzl.R;
import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.activity.TransActivity;
import com.yq.fm.sdk.activity.YQFMSplashActivity;
import com.yq.fm.sdk.bean.UserExtraData;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.user.view.TouristFlowView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/** Start, splash, init, login, role data, logout and exit, lifecycle. */
public class YQFMGameCenterTest extends YQFMJobs {

    @Test
    public void appStartReadsBothConfigsAndRunsTheProxies() throws Exception {
        // startApp already ran the SDK's start, so singletons and appData are cleared for
        // YQFMApplication's own reads to be the ones asserted.
        dropSingletons();
        YQConstant.appData = null;
        YQFMApplication start = new YQFMApplication();
        // No framework creates this Application instance, so its base context is attached by hand
        // before onCreate.
        start.attachBaseContext(app.getBaseContext());
        start.onCreate();
        assertEquals(3001, com.yq.fm.sdk.utils.DevelopInfoUtils.getInstance().getAppID());
        assertEquals("yqfm", YQFMSDK.getInstance().getSDKParams().getString("ttChannel"));
        // Plugin types 1, 2, 5, 7 and 8 must be supported after the start, and type 3 must not.
        for (int type : new int[]{1, 2, 5, 7, 8}) {
            assertTrue(PluginFactory.getInstance().isSupportPlugin(type));
        }
        assertFalse(PluginFactory.getInstance().isSupportPlugin(3));
        // appData is filled asynchronously, so the test waits for it before checking the log.
        TestSupport.await("YQMWProxyApplication's appData", () -> YQConstant.appData != null);
        assertTrue(ShadowLog.getLogsForTag("AppLog").isEmpty()); // READ_PHONE_STATE not granted

        // The second run grants READ_PHONE_STATE first; only then must an "AppLog" line beginning
        // with the init values appear.
        dropSingletons();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start = new YQFMApplication();
        start.attachBaseContext(app.getBaseContext());
        start.onCreate();
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg.startsWith("init aid=100001 channel=yqfm"));
    }

    @Test
    public void splashFadesAsksPermissionsThenOpensTheGame() {
        // Uptime is read before setup, so the difference shows how far setup advanced the looper
        // clock: at least 1000 ms is expected.
        long shown = SystemClock.uptimeMillis();
        ActivityController<YQFMSplashActivity> splash = Robolectric.buildActivity(YQFMSplashActivity.class).setup();
        assertNotNull(splash.get().findViewById(R.id.ll_splash));
        assertTrue(SystemClock.uptimeMillis() - shown >= 1000);    // faded in, then out, before the permissions
        // The further 1100 ms lets the remaining delayed work run, including the start of the
        // permission activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TransActivity host = permissionHost(false);
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(asked);
        // A zero-filled array means every permission is PERMISSION_GRANTED.
        host.onRequestPermissionsResult(1, asked, new int[asked.length]);
        // With all permissions granted, the splash's next start must be the wrapper's
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashRefusedTwiceShowsTheCloseDialog() {
        Robolectric.buildActivity(YQFMSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Each round follows a fresh TransActivity start. With the rationale flag set, the dialog
        // with that title shows first, and confirming it leads to the request.
        for (int round = 0; round < 2; round++) {
            TransActivity host = permissionHost(true);
            click("温馨提示", R.id.confirm_button);       // the rationale dialog
            String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
            // PERMISSION_DENIED is -1, so the array is filled explicitly; the default 0 would read
            // as granted.
            int[] denied = new int[asked.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            host.onRequestPermissionsResult(1, asked, denied);
        }
        // After the second refusal, the latest dialog must carry the close message.
        idle();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.content_text).startsWith("由于游戏缺少相关权限的授权"));
    }

    @Test
    public void initFetchesUrlsFindsNoUpdateAndReportsInit() {
        init();
        await("result 1");
        assertEquals(StandInServer.BASE + "yqfm/order", YQFMSDK.getInstance().getURL(YQFMConstants.KEY_ORDER_URL));
        // startApp set the server's packetVersion to 0, and the check must end with isUpdate
        // false.
        assertFalse(YQFMSDK.getInstance().isUpdate);
    }

    @Test
    public void loginAuthsOnTheServerThenFetchesRealNameInfo() {
        init();
        String auth = login("s7");
        assertTrue(events.contains("result 4"));
        assertTrue(auth, auth.startsWith("auth true "));
        // The event reads "auth <isSuc> <uid> <uToken>" and must match the token the SDK now
        // holds.
        assertEquals(auth, "auth true " + YQFMSDK.getInstance().getUToken().getUid() + " "
                + YQFMSDK.getInstance().getUToken().getuToken());
        // Real-name info comes from a separate request after auth, so it is awaited.
        TestSupport.await("real-name info", () -> YQFMSDK.getInstance().getIdentifyInfo() != null);
        assertTrue(YQFMSDK.getInstance().getIdentifyInfo().getIsAdult());
    }

    @Test
    public void loginBeforeTheUpdateCheckEndsIsReplayedAndAnEmptySessionFails() {
        // There is no await("init") here, so login runs while init's work is still pending. An
        // empty session must produce a failed auth: isSuc false, uid 0 and a null token.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        YQFMGameCenter.setSDKListener(listener);
        YQFMGameCenter.init(game);
        assertEquals("auth false 0 null", login(""));
    }

    @Test
    public void submitExtraDataSendsTheRoleWithItsAction() {
        init();
        login("s8");
        UserExtraData data = new UserExtraData();
        // Data type 2 is expected to reach the server as the action createRole.
        data.setDataType(2);
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("3");
        data.setServerID(5);
        data.setServerName("s5");
        YQFMGameCenter.submitExtraData(data);
        // Polls the server state until the role id appears, then reads it once more for the
        // assertion.
        TestSupport.await("role data", () -> TestSupport.post("standin/yqfm/state", "").contains("r1"));
        String submitted = TestSupport.post("standin/yqfm/state", "");
        // The role JSON is held as a string inside the state JSON, so its quotes arrive escaped as
        // \".
        assertTrue(submitted, submitted.contains("\\\"action\\\":\\\"createRole\\\"") && submitted.contains("\\\"serverID\\\":\\\"5\\\""));
    }

    @Test
    public void logoutThenExitThroughTheYQDialog() {
        init();
        login("s9");
        YQFMGameCenter.logout();
        await("logout");
        assertTrue(events.contains("result 8"));
        YQFMGameCenter.exit();
        idle();
        // Every showing dialog that has the OK button is clicked, not only the latest one.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.yq_tv_quick_popupwindow_ok) != null) {
                d.findViewById(R.id.yq_tv_quick_popupwindow_ok).performClick();
            }
        }
        await("exit");
        assertTrue(events.contains("result 33"));
    }

    @Test
    public void lifecycleReachesTheRegisteredCallbacks() {
        init();
        login("s10");
        YQFMGameCenter.onResume();
        // onResume must show the float view and onPause must hide it; floatViewShown idles first
        // so posted changes apply.
        assertTrue(floatViewShown());
        YQFMGameCenter.onPause();
        assertFalse(floatViewShown());
        // The pause is written to the "AllApiStatus" preferences asynchronously, hence the wait.
        TestSupport.await("api status saved", () -> app.getSharedPreferences("AllApiStatus", 0)
                .getString("apiStatus", "").contains("onPause"));
    }

    private boolean floatViewShown() {
        idle();
        // The float view is added straight to the window manager rather than to the activity's
        // content, so it is searched among the window manager's views.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View v : wm.getViews()) {
            if (v instanceof TouristFlowView && v.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** The permission activity PermissionUtils started, created as Android would. */
    private TransActivity permissionHost(boolean showRationale) {
        // The start is looked up on the application's shadow, not on an activity's.
        TestSupport.await("permission request", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TransActivity.class.getName(), intent.getComponent().getClassName());
        // The rationale flag is set for every permission in both lists before the activity is
        // built, so its creation already sees the flag.
        for (String[] list : new String[][]{YQFMConstants.SDK_PERMISSIONS, YQConstant.PERMISSIONS}) {
            for (String p : list) {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, showRationale);
            }
        }
        // setup runs create, start and resume, so the activity makes its request before it is
        // returned.
        return Robolectric.buildActivity(TransActivity.class, intent).setup().get();
    }
}
