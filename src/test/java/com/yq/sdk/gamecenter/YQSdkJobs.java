package com.yq.sdk.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gz.account.share.manager.UserFileManager;
import com.gz.account.share.manager.UserNumberFileManager;
import com.yq.djmxzl.TestSupport;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.interfaces.YQInitListener;
import com.yq.sdk.common.utils.MD5Utils;
import com.yq.sdk.common.utils.SharedPreferencesUtils;
import com.yq.sdk.pay.YQPayCenter;
import com.yq.sdk.user.YQUserCenter;
import com.yq.sdk.user.activity.UserContainerActivity;
import com.yq.sdk.user.db.LocalStorage;
import com.yq.sdk.user.interfaces.YQLoginListener;
import com.yq.sdk.user.interfaces.YQSwitchLoginListener;
import com.yq.sdk.user.service.FloatViewService;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The YQ SDK as a game starts it: appData from the Application (as YQMWProxyApplication does), a
 * game activity, and listeners that record every callback in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class YQSdkJobs {
    /**
     * CopyOnWriteArrayList, because callbacks arrive on other threads while the test thread reads
     * the list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Application app;
    protected Activity game;

    /**
     * Records init with its code, so tests await init 1 for success and init 0 for failure.
     */
    protected final YQInitListener initListener = new YQInitListener() {
        @Override
        public void initListener(int code, String msg) {
            events.add("init " + code);
        }

        @Override
        public void outlog() {
            events.add("outlog");
        }
    };
    /**
     * The login entry carries uid, name and session, so loginAs can await exactly the login it
     * made; a null bean gives just the code.
     */
    protected final YQLoginListener loginListener = (code, bean) ->
            events.add("login " + code + (bean == null ? "" : " " + bean.getUid() + " " + bean.getUserName() + " " + bean.getSessionId()));
    protected final YQSwitchLoginListener switchListener = (code, bean) -> events.add("switch " + code);

    /** The SDK's singletons outlive a test in Robolectric's class loader: start and leave them fresh. */
    @After
    public void dropSingletons() throws Exception {
        TestSupport.dropSingletons(YQSdk.class, YQUserCenter.class, YQPayCenter.class, FloatViewService.class,
                LocalStorage.class, UserFileManager.class, UserNumberFileManager.class);
        // IS_SWISTH is a static flag outside the dropped singletons, so it is reset here by hand.
        YQConstant.IS_SWISTH = false;
    }

    @Before
    public void startSdk() throws Exception {
        // The server must be up before appData, which waits on its switches below.
        TestSupport.startServer();
        // Dropping here as well means each test begins without singletons left by a class that
        // doesn't drop them.
        dropSingletons();
        app = RuntimeEnvironment.getApplication();
        YQGameCenter.appData(app);
        // appData completes in the background; the wait ends when all config is ready and
        // sw_loginRealName reads 1 from the server's switches.
        TestSupport.await("appData and the switches", () -> YQSdk.getInstance().isAllConfigReady()
                && "1".equals(SharedPreferencesUtils.getString(app, "sw_loginRealName", "0")));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void initSdk() {
        YQGameCenter.initSdk(game, initListener, switchListener);
        await("init 1");
    }

    protected void await(String event) {
        // Matches a whole entry, not a substring.
        TestSupport.await(event, () -> events.contains(event));
    }

    /** The activity the app started from {@code from}, created as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        // Waits for the start, checks the target class, then builds the activity from the same
        // intent through its full lifecycle.
        TestSupport.await(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** game.login(): the login page the app opens. */
    protected UserContainerActivity login() {
        YQGameCenter.login(loginListener);
        return started(game, UserContainerActivity.class);
    }

    /** Logs in a non-tourist through the page's loginSuccess (and the identify page's enterGame). */
    protected void loginAs(int uid, String openRealName) {
        UserContainerActivity page = login();
        // The JSON is what the page's JavaScript would pass; isTourists false and openRealName
        // choose the path.
        page.loginSuccess("{\"uid\":" + uid + ",\"userName\":\"u" + uid + "\",\"sessionId\":\"s" + uid
                + "\",\"isTourists\":false,\"openRealName\":\"" + openRealName + "\"}");
        // With openRealName 1, the identify page's enterGame is also called before the login is
        // awaited.
        if ("1".equals(openRealName)) {
            page.enterGame("{\"isFrom\":0}");
        }
        // For uid 7 this awaits exactly login 1 7 u7 s7.
        await("login 1 " + uid + " u" + uid + " s" + uid);
    }

    protected static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static WebView webView(Activity page) {
        // Descends from the content view, each step to the last child, until it reaches a WebView;
        // a last child that is neither throws ClassCastException.
        View v = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        while (!(v instanceof WebView)) {
            v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        }
        return (WebView) v;
    }

    protected static String url(Activity page) {
        // Idling first lets loads posted to the main looper happen before the last URL is read.
        idle();
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** The object a "javascript:fn(arg)" call hands the page, with its sign checked against the AppKey. */
    protected static JSONObject signedArgument(String jsCall) throws Exception {
        // Takes the text between the first ( and the last ); JSONTokener reads either a JSON
        // object or a quoted string holding JSON, and toString gives the JSON text in both cases.
        Object arg = new JSONTokener(jsCall.substring(jsCall.indexOf('(') + 1, jsCall.lastIndexOf(')'))).nextValue();
        JSONObject json = new JSONObject(arg.toString());
        // TreeMap sorts the keys case-sensitively, the order the signer uses.
        Map<String, String> sorted = new TreeMap<>();
        for (java.util.Iterator<String> k = json.keys(); k.hasNext(); ) {
            String key = k.next();
            sorted.put(key, json.getString(key));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            // sign itself is left out and pairs join with & with no leading separator, e.g.
            // a=1&b=2.
            if (!e.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        // The AppKey follows the last pair directly before MD5, as in AppDataTest's worked
        // example.
        assertEquals(MD5Utils.getMD5(text + "yqstandinkey"), json.getString("sign"));
        return json;
    }
}
