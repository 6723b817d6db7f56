/*
 * Drives the game runtime end to end. Each test opens RuntimeActivity, takes the object the page
 * would call through its JavaScript bridge, and calls it the way the page would. It then reads the
 * page function the app loads into the WebView in reply. Effects on the server are checked by
 * polling the test server's state. Singletons are dropped before and after each test so that no
 * login or channel carries over.
 */
package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.sdk.Channel;
import com.yq.djmxzl.R;
import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.YQFMJobs;
import com.yq.fm.sdk.bean.UToken;
import com.yq.sdk.pay.activity.PayContainerActivity;
import com.yq.sdk.pay.service.QueryOrderService;
import com.yq.sdk.user.activity.UserContainerActivity;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The jobs the game page asks for, from RuntimeActivity's start: the test plays the page through
 * SDKInterface and reads the page calls the app makes (Robolectric's WebView runs no JavaScript).
 */
public class RuntimeActivityTest extends YQFMJobs {

    /**
     * A role as the game sends it, with %s standing for the role id. Tests format it whole or
     * splice it into an order.
     */
    private static final String ROLE = "{\"roleId\":\"%s\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"serverId\":\"2\","
            + "\"serverName\":\"S2\",\"partyName\":\"\",\"vipLevel\":\"1\",\"balance\":\"100\",\"roleCTime\":\"1700000000\"}";

    private ActivityController<RuntimeActivity> controller;
    private RuntimeActivity runtime;
    private WebView web;
    private SDKInterface page;

    @Before
    public void openGame() throws Exception {
        // Clears what an earlier test may have left before the runtime is built.
        dropWrapper();
        controller = Robolectric.buildActivity(RuntimeActivity.class).setup();
        runtime = controller.get();
        // Sets the inherited game field to this runtime before any job runs.
        game = runtime;
        // The game WebView is the first child of the content frame.
        web = (WebView) ((ViewGroup) runtime.findViewById(android.R.id.content)).getChildAt(0);
        // The bridge object is the one registered under RuntimeActivity.JS_NAME.
        page = (SDKInterface) shadowOf(web).getJavascriptInterface(RuntimeActivity.JS_NAME);
        // Opening the game must already have reported a successful init to the page.
        assertTrue(result("onInitResult").getBoolean("success"));
    }

    @After
    public void dropWrapper() throws Exception {
        TestSupport.dropSingletons(Channel.class, CXGame.class);
    }

    @Test
    public void loginGivesTokenPidGidThenLoginWhenLoggedInOrLogoutSwitchesAccount() throws Exception {
        JSONObject login = webLogin("s21");
        // The page gets pid 7, gid 49 and a token 32 characters long.
        assertEquals("true 7 49 32", login.get("success") + " " + login.get("pid") + " " + login.get("gid") + " "
                + login.getString("token").length());
        // A login request while already logged in switches account instead, so the page hears
        // onSwitchAccountResult.
        page.webLogin();
        assertTrue(result("onSwitchAccountResult").getBoolean("success"));
        assertTrue(webLogin("s22").getBoolean("success"));
        // Logging out also reports through the switch result and clears isSwitchAccount, after
        // which a plain login works again.
        page.webLoginout();
        assertTrue(result("onSwitchAccountResult").getBoolean("success"));
        assertFalse(runtime.isSwitchAccount);
        assertTrue(webLogin("s23").getBoolean("success"));
    }

    @Test
    public void aTokenTheServerDidNotIssueFailsTheLogin() throws Exception {
        page.webLogin();
        started(runtime, UserContainerActivity.class);
        // Answering the login page with a token the server never issued must fail the login with
        // "invalid ptoken".
        Channel.getInstance().mSDKListener.onAuthResult(new UToken(7, "forged", ""));
        assertEquals("{\"success\":false,\"code\":0,\"msg\":\"invalid ptoken\"}", result("onLoginResult").toString());
        assertFalse(runtime.isSwitchAccount);
    }

    @Test
    public void payOrdersInCentsAndThePaidOrderGivesThePageItsResult() throws Exception {
        webLogin("s24");
        // substring(1) drops the role template's opening brace, so its keys continue this object
        // after the comma.
        page.webPay("{\"cpOrderID\":\"cp24\",\"productName\":\"gems\",\"price\":0.53,\"platformExt\":\"ext24\","
                + String.format(ROLE, "r24").substring(1));
        started(runtime, PayContainerActivity.class);
        // The order is found by its extension field, since the server assigns the order number
        // itself.
        JSONObject orders = new JSONObject(TestSupport.post("standin/yqfm/state", "")).getJSONObject("orders");
        String orderNo = null;
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            String no = it.next();
            if ("ext24".equals(orders.getJSONObject(no).optString("extension"))) {
                orderNo = no;
            }
        }
        // A price of 0.53 is sent as 53, which is in cents.
        assertEquals("53", orders.getJSONObject(orderNo).getString("money"));
        // Pausing and then resuming after more than two seconds makes the runtime start the order
        // query service.
        controller.pause();
        Thread.sleep(2100); // a return within 2 s counts as unpaid
        controller.resume();
        Intent query = shadowOf(runtime).getNextStartedService();
        // The order is marked paid before the service runs, so its first query finds it paid.
        TestSupport.post("standin/yq/paid", "cpOrderNo=" + orderNo);
        // The service is built from the exact Intent the runtime started and is given one start
        // command.
        ServiceController<QueryOrderService> service = Robolectric.buildService(QueryOrderService.class, query)
                .create().startCommand(0, 1);
        assertTrue(result("onPayResult").getBoolean("success"));
        service.destroy();
    }

    @Test
    public void roleDataReachesTheServerWithItsAction() {
        // Each role call must reach the server with its own action: create, enter and level-up map
        // to createRole, roleLogin and roleUp.
        page.webCreateInfo(String.format(ROLE, "r25"));
        submitted("r25", "createRole");
        page.webEnterInfo(String.format(ROLE, "r25"));
        submitted("r25", "roleLogin");
        page.webUpInfo(String.format(ROLE, "r25"));
        submitted("r25", "roleUp");
    }

    @Test
    public void confirmedExitSendsTheExitReportAndTellsThePage() throws Exception {
        // A role is entered first so that the exit report has a role to name.
        page.webEnterInfo(String.format(ROLE, "r26"));
        submitted("r26", "roleLogin");
        page.webExitGame();
        idle();
        // The exit dialog's OK button is clicked once idling has let the dialog show.
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_tv_quick_popupwindow_ok).performClick();
        // Confirming sends a logout report for that role, tells the page through onExitResult, and
        // finishes the runtime.
        submitted("r26", "logout");
        assertTrue(result("onExitResult").getBoolean("success"));
        assertTrue(runtime.isFinishing());
    }

    @Test
    public void permissionsRefusedOnceMoreOpenTheGameInsteadOfAskingOnAndOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen asks for permissions on start. The test refuses them in the shadow
        // application so that later checks also see them as denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash.getApplication()).denyPermissions(asked.requestedPermissions);
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        for (int answer = 0; answer < 2; answer++) { // as Android answers a permanent refusal, at once
            assertFalse(splash.isFinishing());
            // The refusal is delivered through the activity's dispatch method, with names and
            // results as extras, so it passes through the normal permission-result handling.
            ReflectionHelpers.callInstanceMethod(Activity.class, splash, "dispatchRequestPermissionsResult",
                    ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused)));
        }
        // After the second refusal the splash screen stops asking, finishes, and opens
        // RuntimeActivity.
        assertTrue(splash.isFinishing());
        assertEquals(RuntimeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in through the YQ login page and returns what the page gets. */
    private JSONObject webLogin(String session) throws Exception {
        page.webLogin();
        // Answers the login page as if it had reported success for uid 7 with this session.
        started(runtime, UserContainerActivity.class).loginSuccess("{\"uid\":7,\"userName\":\"u7\",\"sessionId\":\""
                + session + "\",\"isTourists\":false,\"openRealName\":\"0\"}");
        return result("onLoginResult");
    }

    /** The argument of the page function the app called last, once that is {@code function}. */
    private JSONObject result(String function) throws Exception {
        // Waits until the WebView's last URL is a call of this function. For example,
        // "javascript:onLoginResult({...})" yields the object between the first '(' and the
        // closing ')' that length minus one drops.
        TestSupport.await(function, () -> String.valueOf(url(web)).startsWith("javascript:" + function + "("));
        String call = url(web);
        return new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
    }

    /** Waits until the last role data at the stand-in is this role's, with this action. */
    private static void submitted(String roleId, String action) {
        TestSupport.await(action, () -> {
            String state = TestSupport.post("standin/yqfm/state", "");
            // The role data sits in the state as an escaped JSON string, so keys are matched with
            // backslash-escaped quotes. roleID is spelled the way the state holds it.
            return state.contains("\\\"roleID\\\":\\\"" + roleId + "\\\"") && state.contains("\\\"action\\\":\\\"" + action + "\\\"");
        });
    }
}
