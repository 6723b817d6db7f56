/*
 * Stand-in (not part of the app) for android.support.v4.content.ContextCompat of the support
 * library (com.android.support:support-compat, served only as an AAR that a Maven class path can't
 * take). Only the member the code calls; it hands on to the framework's Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * This uses Context.checkSelfPermission, which exists from API 23. The support library instead
     * calls checkPermission with this process's pid and uid, and throws IllegalArgumentException
     * for a null permission.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
