package com.yq.sdk.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yq.djmxzl.TestSupport;
import com.yq.sdk.common.bean.SdkParam;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.http.DownloadDist;
import com.yq.sdk.common.http.UrlManager;
import com.yq.sdk.common.http.YQHttpManage;
import com.yq.sdk.common.interfaces.YQHttpListener;
import com.yq.sdk.common.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** appData and initSdk: settings, switches, enter-app, config, the H5 bundle; its re-fetch. */
public class YQGameCenterTest extends YQSdkJobs {

    @Test
    public void appDataReadsManifestPassesSelfCheckAndStoresSwitches() {
        assertEquals("1001", YQConstant.initParams.getGameId());
        assertEquals("http://127.0.0.1:18765/yq/", YQConstant.initParams.getBaseUrl());
        assertTrue(YQSdk.getInstance().isAllConfigReady());
        // The default ? would show the switch was never written from the server's reply.
        assertEquals("0", SharedPreferencesUtils.getString(app, "sw_close", "?"));
    }

    @Test
    public void initSdkReportsEnterAppFetchesConfigAndUnpacksBundle() {
        // The server's enterApp counter is read first, since earlier tests raise it too.
        int entered = enterAppCount();
        initSdk();
        assertTrue(UrlManager.existHtml(game));
        assertEquals("yqh5", YQConstant.DIST_NAME);
        assertEquals("http://127.0.0.1:18765/yq/pay/index.html", YQUrlConstant.PayUrl);
        assertEquals("http://127.0.0.1:18765/yq/", YQUrlConstant.QueryOrderURL);
        TestSupport.await("enter-app report", () -> enterAppCount() > entered);
    }

    @Test
    public void refusedConfigGivesInitFailure() {
        // a wrong AppKey: the server refuses the signature
        YQConstant.appData.putString("AppKey", "not-the-key");
        // initParams is rebuilt from the application after the change, before initSdk runs.
        YQConstant.initParams = new SdkParam(app);
        YQGameCenter.initSdk(game, initListener, switchListener);
        await("init 0");
        assertFalse(events.contains("init 1"));
    }

    @Test
    public void configWithoutPayPageGivesInitFailure() {
        // The nopay base answers config without a pay page, so init fails.
        initSdkFailsAt("standin/yq/base/nopay/");
    }

    @Test
    public void bundleThatCannotBeFetchedGivesInitFailure() {
        // This base can't supply the H5 bundle, so init fails after config.
        initSdkFailsAt("standin/yq/base/");
    }

    @Test
    public void getWithoutParametersReachesTheServer() {
        // An empty map checks that a GET with no query string still reaches the server; either
        // callback records an event, but only the reply is awaited.
        YQHttpManage.getInstance().get(StandInServer.BASE + "yq/Operation/config", new HashMap<String, String>(), new YQHttpListener() {
            @Override
            public void succeed(String response) {
                events.add("reply");
            }

            @Override
            public void fail(String message) {
                events.add("no reply");
            }
        });
        await("reply");
    }

    @Test
    public void networkBackWithBundleMissingFetchesItAgain() {
        initSdk();
        File dists = DownloadDist.getDistDir(game, "dists");
        // Deleting the files in the first unpacked dist makes existHtml false, as if the bundle
        // were lost.
        for (File f : dists.listFiles()[0].listFiles()) {
            f.delete();
        }
        assertFalse(UrlManager.existHtml(game));
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        game.sendBroadcast(connected);   // the first broadcast only primes the receiver
        game.sendBroadcast(connected);
        // The re-fetch runs init again, and a second init 1 shows it completed.
        TestSupport.await("the bundle again", () -> UrlManager.existHtml(game) && events.stream().filter("init 1"::equals).count() == 2);
    }

    /** initSdk against a stand-in YQ base whose config reply can't give the H5 bundle. */
    private void initSdkFailsAt(String base) {
        // Url is the YQ base that initSdk's requests go to.
        YQConstant.appData.putString("Url", StandInServer.BASE + base);
        YQConstant.initParams = new SdkParam(app);
        YQGameCenter.initSdk(game, initListener, switchListener);
        await("init 0");
        assertFalse(events.contains("init 1"));
    }

    private static int enterAppCount() {
        // The regex keeps only the digits of enterApp, which must be the first key in the state
        // JSON; any other shape leaves text that makes parseInt throw.
        return Integer.parseInt(TestSupport.post("standin/yq/state", "").replaceAll("^\\{\"enterApp\":(\\d+).*", "$1"));
    }
}
