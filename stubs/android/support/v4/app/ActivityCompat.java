/*
 * Stand-in (not part of the app) for android.support.v4.app.ActivityCompat of the support library
 * (com.android.support:support-compat, served only as an AAR that a Maven class path can't take).
 * Only the members the code calls; they hand on to the framework's Activity.requestPermissions and,
 * through ContextCompat, Context.checkSelfPermission.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    /**
     * This calls Activity.requestPermissions on every API level; the support library does so only
     * from API 23 and, below that, answers through the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
