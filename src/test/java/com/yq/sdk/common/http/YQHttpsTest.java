package com.yq.sdk.common.http;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.yq.djmxzl.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YQHttpsTest {

    @Test
    public void errorStatusOrNoServerGivesNull() {
        TestSupport.startServer();
        assertNull(YQHttps.postDownloadJson(StandInServer.BASE + "no/such/endpoint", "a=1"));
        assertNull(YQHttps.getJsonByInternet("http://127.0.0.1:1/"));
    }
}
