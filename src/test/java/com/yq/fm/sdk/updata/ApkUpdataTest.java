package com.yq.fm.sdk.updata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yq.djmxzl.R;
import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.YQFMGameCenter;
import com.yq.fm.sdk.YQFMJobs;
import com.yq.fm.sdk.YQFMSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 5, update: a newer packet version from the server, the chunked APK download, or going on. */
public class ApkUpdataTest extends YQFMJobs {

    private void initWithNewerVersion() {
        TestSupport.post("standin/yqfm/newVersion", "packetVersion=2&forceStatus=0");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        YQFMGameCenter.setSDKListener(listener);
        YQFMGameCenter.init(game);
    }

    @Test
    public void updateDownloadsTheApkInChunksAndAsksToInstallIt() throws Exception {
        initWithNewerVersion();
        click("版本更新", R.id.confirm_button);
        TestSupport.await("install", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk;
        try (InputStream in = new URL(ApkUpdata.getInstance().downloadUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            apk = out.toByteArray();
        }
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void notNowOnAnUnforcedUpdateGoesOnToLogin() {
        initWithNewerVersion();
        YQFMGameCenter.login();
        click("版本更新", R.id.cancel_button);
        await("init");
        assertFalse(YQFMSDK.getInstance().isUpdate);
        TestSupport.await("login page", () -> shadowOf(game).peekNextStartedActivity() != null);
    }
}
