package com.yq.fm.sdk.updata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yq.djmxzl.R;
import com.yq.djmxzl.TestSupport;
import com.yq.fm.sdk.YQFMGameCenter;
import com.yq.fm.sdk.YQFMJobs;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.download.DownloadListener;
import com.yq.fm.sdk.download.DownloadStatus;
import com.yq.fm.sdk.download.FileDownload;
import com.yq.fm.sdk.download.FileDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

/** Update: a newer packet version from the server, the chunked APK download, or going on. */
public class ApkUpdataTest extends YQFMJobs {

    /**
     * Sets packetVersion 2 with forceStatus 0 on the server, then initializes a fresh game
     * activity so the update dialog appears during init.
     */
    private void initWithNewerVersion() {
        TestSupport.post("standin/yqfm/newVersion", "packetVersion=2&forceStatus=0");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        YQFMGameCenter.setSDKListener(listener);
        YQFMGameCenter.init(game);
    }

    @Test
    public void updateDownloadsTheApkInChunksAndAsksToInstallIt() throws Exception {
        initWithNewerVersion();
        // Confirming the dialog starts the download; the install intent comes only once the file
        // is complete.
        click("版本更新", R.id.confirm_button);
        TestSupport.await("install", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk;
        // The same URL is read again in full to compare byte for byte with the file the install
        // intent points at.
        try (InputStream in = new URL(ApkUpdata.getInstance().downloadUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            apk = out.toByteArray();
        }
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** Starts a download of this stand-in path into the cache folder; what the listener hears goes to calls. */
    private FileDownload download(String path, List<String> calls) {
        FileDownload d = new FileDownload(StandInServer.BASE + path);
        d.setDownloadDir(app.getCacheDir().getPath());
        d.setSuffix(".apk");
        // Every listener registered on the shared manager hears its downloads; finish records
        // whether the callback ran on the main looper.
        FileDownloadManager.getInstance().registerListener(new DownloadListener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onProgress(DownloadStatus status) {
            }

            @Override
            public void onFinish(DownloadStatus status) {
                // Comparing myLooper with the main looper tells which thread delivered the finish.
                calls.add("finish on the main thread " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onFail(String errorInfo) {
                calls.add("fail " + errorInfo);
            }
        });
        FileDownloadManager.getInstance().start(d);
        return d;
    }

    @Test
    public void aDownloadStartedTwiceRunsOnceAndFinishesOnTheMainThread() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        FileDownload d = download("yqfm/apk/update.apk", calls);
        // A second start of the same FileDownload must not begin another transfer or a second
        // finish.
        FileDownloadManager.getInstance().start(d);
        TestSupport.await("finish", () -> !calls.isEmpty());
        Thread.sleep(1500);                             // a second download would end within its next poll
        // Idling runs any callbacks posted to the main looper, so a late second finish would show
        // up in calls.
        idle();
        assertEquals(Collections.singletonList("finish on the main thread true"), calls);
        byte[] apk;
        try (InputStream in = new URL(d.getUrl()).openStream()) {
            apk = in.readAllBytes();
        }
        // The saved file is named getFileName plus the .apk suffix set in download.
        assertArrayEquals(apk, Files.readAllBytes(new File(d.getDownloadDir(), d.getFileName() + ".apk").toPath()));
    }

    @Test
    public void aFailedDownloadStopsThere() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        // The server has no such file, so the manager reports one failure with its message and
        // writes nothing.
        FileDownload d = download("yqfm/apk/none.apk", calls);
        TestSupport.await("fail", () -> !calls.isEmpty());
        Thread.sleep(1500);
        idle();
        assertEquals(Collections.singletonList("fail 资源错误"), calls);
        assertFalse(new File(d.getDownloadDir(), d.getFileName() + ".apk").exists());
    }

    @Test
    public void anUpdateReplyWithoutItsFieldsGoesOnToInit() {
        // A first init runs normally; events are cleared so the await below sees only the init
        // that ApkUpdata leads to.
        init();
        events.clear();
        // the URL list's reply: code 0, but no packetVersion, downloadUrl or forceStatus
        YQFMSDK.getInstance().setAddress(Collections.singletonMap(YQFMConstants.KEY_UPDATE_URL,
                YQFMSDK.getInstance().getURL(YQFMConstants.key_URL)));
        ApkUpdata.getInstance().init(game);             // as UrlUtils does once it has the URLs
        await("init");
    }

    @Test
    public void notNowOnAnUnforcedUpdateGoesOnToLogin() {
        // Login is called while the unforced update dialog is up; cancelling lets init complete,
        // clears isUpdate and then opens the login page.
        initWithNewerVersion();
        YQFMGameCenter.login();
        click("版本更新", R.id.cancel_button);
        await("init");
        assertFalse(YQFMSDK.getInstance().isUpdate);
        TestSupport.await("login page", () -> shadowOf(game).peekNextStartedActivity() != null);
    }
}
