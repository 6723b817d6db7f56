/*
 * Runs one full app launch under Robolectric, with the server started and the app's log sent to
 * the console. It grants every permission the manifest requests, builds the launcher activity from
 * the package's launch intent, and then follows each started intent to the next activity. next()
 * waits on the main looper for that intent and checks its class, while answer() feeds a permission
 * result back through Activity's own dispatch. The test checks the permission retry, the game URL
 * from the manifest metadata, the JavaScript bridge and the init result the page receives.
 */
package com.yq.djmxzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;
import com.syvidex.sdk.wrapper.runtime.SDKInterface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start, as a player meets it, with the stand-in server up and the app's log on the console:
 * the launcher (the SDK's splash) → the wrapper's SplashActivity → RuntimeActivity with the game page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughBothSplashesToTheGamePageAndItsInit() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Reads the permissions the manifest requests, so all of them are granted before any
        // activity starts.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is never named here; it is resolved from the launch intent's
        // component, so the test follows whatever the manifest marks as launcher.
        Activity sdkSplash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Advances the looper clock by 1100 ms, so work posted with delays up to that time runs
        // before the next started intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // its fade
        Activity splash = next(sdkSplash, "com.syvidex.sdk.wrapper.runtime.SplashActivity").setup().get();

        // a refused permission is asked again; granted, the game opens
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The permission is denied in the shadow as well as in the answer, so a later permission
        // check agrees with the result the activity was given.
        shadowOf(app).denyPermissions(asked.requestedPermissions[0]);
        answer(splash, asked, PackageManager.PERMISSION_DENIED);
        // A different request object proves the activity asked again instead of the test
        // re-reading the old request.
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        // Activity.requestPermissions goes out as an ACTION_REQUEST_PERMISSIONS start, so the
        // repeated request must show up on the started-activity queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).peekNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(asked.requestedPermissions[0]);
        // The newest request is the one answered, not asked, so its own request code is
        // dispatched.
        answer(splash, shadowOf(splash).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);

        // Only create() runs at first, so the WebView's first loaded URL can be checked before
        // start and resume trigger anything more.
        ActivityController<? extends Activity> game = next(splash, RuntimeActivity.class.getName()).create();
        // Relies on the WebView being the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        String gameUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("CX_GAME_URL");
        assertEquals(gameUrl, shadowOf(web).getLastLoadedUrl());
        game.start().resume().visible();
        // The bridge is looked up under the name RuntimeActivity registers, and it must report the
        // same URL the manifest holds.
        SDKInterface bridge = (SDKInterface) shadowOf(web).getJavascriptInterface(RuntimeActivity.JS_NAME);
        assertEquals(gameUrl, bridge.getGameUrl());
        // The init result reaches the page as a javascript: URL loaded into the same WebView, so
        // the test polls until that is the last loaded URL.
        TestSupport.await("the SDK's init outcome on the page",
                () -> "javascript:onInitResult({\"success\":true})".equals(shadowOf(web).getLastLoadedUrl()));
        // Both earlier splashes must have finished themselves once the game opened.
        assertTrue(splash.isFinishing() && sdkSplash.isFinishing());
    }

    /** Answers a permission request as Android does, the first permission with {@code first}. */
    private static void answer(Activity splash, ShadowActivity.PermissionsRequest request, int first) {
        // Only the first slot is set, and the rest stay 0, which is PERMISSION_GRANTED. For three
        // permissions with first = DENIED, the results are {-1, 0, 0}.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = first;
        // dispatchRequestPermissionsResult is a hidden Activity method, so it is reached by
        // reflection. It unpacks the names and results extras and routes them to
        // onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, splash, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(Intent.class, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)));
    }

    /** The activity {@code from} started, checked by name and built as Android would. */
    private static ActivityController<? extends Activity> next(Activity from, String name) throws Exception {
        // Waits rather than reading at once, because the start may come from posted or background
        // work.
        TestSupport.await(name, () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong class name fails here with the expected name, before any later step breaks.
        assertEquals(name, intent.getComponent().getClassName());
        // Returns the controller without driving its lifecycle, so each caller decides how far to
        // take it.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
    }
}
