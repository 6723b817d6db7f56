/*
 * Base for the YQFM tests. Before each test, startApp resets the server's identity and version
 * state, clears the singletons, replays the SDK's application start and waits for its config.
 * After each test, dropSingletons stops the anti-addiction timer and clears the singletons again.
 * The listener turns every SDK callback into a string in events, which await(), login() and the
 * tests match. The helpers follow started activities, click dialogs by title and read WebView
 * URLs, always idling the main looper.
 */
package com.yq.fm.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.gz.account.share.manager.UserFileManager;
import com.gz.account.share.manager.UserNumberFileManager;
import com.yq.djmxzl.R;
import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.antiaddiction.YQFMAntiAddiction;
import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.bean.PayParams;
import com.yq.fm.sdk.bean.PayResult;
import com.yq.fm.sdk.bean.UToken;
import com.yq.fm.sdk.download.FileDownloadManager;
import com.yq.fm.sdk.impl.YQFMSDKDefaultSDK;
import com.yq.fm.sdk.plugin.*;
import com.yq.fm.sdk.plugin.manager.YQFMAnalyticsManager;
import com.yq.fm.sdk.plugin.ttalytics.TTAlyticsSDK;
import com.yq.fm.sdk.updata.ApkUpdata;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.YQFMCheckUtils;
import com.yq.fm.sdk.yqmw.YQMWSdk;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.utils.SharedPreferencesUtils;
import com.yq.sdk.common.view.MessageTipAlertDialog;
import com.yq.sdk.gamecenter.YQSdk;
import com.yq.sdk.pay.YQPayCenter;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.activity.UserContainerActivity;
import com.yq.sdk.user.db.LocalStorage;
import com.yq.sdk.user.service.FloatViewService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The YQFM layer as the program joins it: YQFMApplication's start, a game activity that inits
 * the SDK, and a listener (as Channel sets one) that records every callback in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class YQFMJobs {
    /**
     * Copy-on-write, so callbacks adding from other threads never clash with the test thread
     * iterating in login() or calling contains().
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Application app;
    /**
     * Set by init(), or directly by a test that needs the game activity without waiting.
     */
    protected Activity game;

    protected final YQFMSDKListener listener = new YQFMSDKListener() {
        @Override
        public void onResult(int code, String message) {
            // super is called first, so the listener's default handling still runs; "result
            // <code>" is the form tests match, such as "result 1".
            super.onResult(code, message);
            events.add("result " + code);
        }

        @Override
        public void onInitResult(InitResult result) {
            super.onInitResult(result);
            events.add("init");
        }

        @Override
        public void onAuthResult(UToken token) {
            super.onAuthResult(token);
            // Whole auth events are compared in tests, so this format must stay "auth <isSuc>
            // <uid> <uToken>".
            events.add("auth " + token.isSuc() + " " + token.getUid() + " " + token.getuToken());
        }

        @Override
        public void onPayResult(PayResult result) {
            super.onPayResult(result);
            events.add("pay " + result.getProductName());
        }

        @Override
        public void onLogout() {
            super.onLogout();
            events.add("logout");
        }

        @Override
        public void onExitResult() {
            super.onExitResult();
            events.add("exit");
        }
    };

    /** The SDK's singletons outlive a test in Robolectric's class loader: start and leave them fresh. */
    @After
    public void dropSingletons() throws Exception {
        // The timer is stopped before its holder is cleared, because nulling the field does not
        // stop a timer that is already running.
        Field anti = YQFMAntiAddiction.class.getDeclaredField("instance");
        anti.setAccessible(true);
        if (anti.get(null) != null) {
            ((YQFMAntiAddiction) anti.get(null)).stopTimer();
        }
        // Each listed class loses its static field of its own type.
        TestSupport.dropSingletons(YQFMSDK.class, PluginFactory.class, DevelopInfoUtils.class, YQFMUser.class,
                YQFMPay.class, YQFMIdentify.class, YQFMAnalytics.class, YQFMPermission.class, YQFMPush.class,
                YQFMShare.class, YQFMDownload.class, YQFMCheckUtils.class, YQFMAntiAddiction.class, ApkUpdata.class,
                YQMWSdk.class, YQFMSDKDefaultSDK.class, FileDownloadManager.class, YQFMAnalyticsManager.class,
                TTAlyticsSDK.class, YQSdk.class, YQUserCenter.class, YQPayCenter.class, FloatViewService.class,
                LocalStorage.class, UserFileManager.class, UserNumberFileManager.class);
        // IS_SWISTH is not a self-typed field, so dropSingletons does not reach it and it is reset
        // by hand.
        YQConstant.IS_SWISTH = false;
    }

    /** Runs the application's start again on fresh singletons, as YQFMApplication does. */
    @Before
    public void startApp() throws Exception {
        TestSupport.startServer();
        // Server-side identity and version settings from an earlier test are reset before this
        // test's start.
        TestSupport.post("standin/yqfm/identity", "reset=1");
        TestSupport.post("standin/yqfm/newVersion", "packetVersion=0");
        // Clearing before the start as well covers singletons left by an earlier test class, which
        // this class's @After never ran on.
        dropSingletons();
        app = RuntimeEnvironment.getApplication();
        // Same order as an Application: base context first, then create.
        YQFMSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        YQFMSDK.getInstance().appCreate(app);
        // Both the YQ SDK's config and the sw_loginRealName preference must be ready. The default
        // "0" means that preference has not been read yet.
        TestSupport.await("the YQ SDK's config", () -> YQSdk.getInstance().isAllConfigReady()
                && "1".equals(SharedPreferencesUtils.getString(app, "sw_loginRealName", "0")));
    }

    /** The game activity calls YQFMGameCenter.init (the wrapper's RuntimeActivity does so). */
    protected void init() {
        // A plain Activity is enough as the game host.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        YQFMGameCenter.setSDKListener(listener);
        YQFMGameCenter.init(game);
        await("init");
    }

    /** Logs in through the YQ login page; returns the auth event. */
    protected String login(String session) {
        YQFMGameCenter.login();
        // login() must start the YQ login page from the game activity.
        UserContainerActivity page = started(game, UserContainerActivity.class);
        // The login page's success callback is called directly with the reply JSON. The session is
        // what the server's auth sees, and an empty one fails.
        page.loginSuccess("{\"uid\":7,\"userName\":\"u7\",\"sessionId\":\"" + session
                + "\",\"isTourists\":false,\"openRealName\":\"0\"}");
        // Waits for any auth event, then returns the first one recorded.
        TestSupport.await("auth", () -> events.toString().contains("auth "));
        for (String e : events) {
            if (e.startsWith("auth ")) {
                return e;
            }
        }
        return null;
    }

    /** What the game pays for, as Channel.pay fills it. */
    protected static PayParams card(int price) {
        PayParams p = new PayParams();
        p.setProductId("card30");
        p.setProductName("月卡");
        p.setProductDesc("30天月卡");
        p.setPrice(price);
        p.setBuyNum(1);
        p.setRoleId("r1");
        p.setRoleName("hero");
        p.setRoleLevel("3");
        p.setServerId("5");
        p.setServerName("s5");
        p.setVip("1");
        p.setUnion("无");
        p.setExtension("moid-1");
        return p;
    }

    protected void await(String event) {
        // An exact element match, so "result 1" never matches "result 12".
        TestSupport.await(event, () -> events.contains(event));
    }

    /** The activity the app started from {@code from}, created as Android would. */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        TestSupport.await(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a button of the showing SDK dialog with this title; returns that dialog. */
    protected static Dialog click(String title, int button) {
        // A one-element array lets the lambda keep its find; if several dialogs match, the last
        // one shown wins.
        Dialog[] found = new Dialog[1];
        TestSupport.await("dialog " + title, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MessageTipAlertDialog && d.isShowing() && title.equals(text(d, R.id.title_text))) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        found[0].findViewById(button).performClick();
        // Idles so the work posted by the click runs before the caller continues.
        idle();
        return found[0];
    }

    protected static String text(Dialog dialog, int id) {
        // String.valueOf turns any CharSequence, styled text included, into a plain string.
        return String.valueOf(((android.widget.TextView) dialog.findViewById(id)).getText());
    }

    protected static String url(WebView web) {
        // Idles first so pending loads apply before the last URL is read.
        idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
