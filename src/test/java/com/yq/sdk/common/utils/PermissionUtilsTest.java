/*
 * Drives PermissionUtils' builder (permission, rationale, callback, request) on Robolectric.
 * Permissions already held are reported at once. Others open PermissionActivity, whose
 * onRequestPermissionsResult sorts the answers into granted, denied and denied forever before
 * finishing. The shadow application and package manager decide which permissions are held and
 * which show a rationale. The callback stores its lists in fields for the asserts. A last test
 * checks that MessageTipAlertDialog keeps a cancel button requested before show.
 */
package com.yq.sdk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.yq.djmxzl.R;
import com.yq.sdk.common.view.MessageTipAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private Application app;
    /**
     * Left null until the callback writes it, so null shows onGranted never ran.
     */
    private List<String> granted;
    private List<String> denied;
    private List<String> deniedForever;

    /**
     * FullCallback receives both denial lists at once; this one stores whatever it is handed.
     */
    private final PermissionUtils.FullCallback callback = new PermissionUtils.FullCallback() {
        @Override
        public void onGranted(List<String> permissionsGranted) {
            granted = permissionsGranted;
        }

        @Override
        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            deniedForever = permissionsDeniedForever;
            denied = permissionsDenied;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SDKUtils.init(app);
    }

    /** Starts the host activity the request opened. */
    private PermissionUtils.PermissionActivity host() {
        // The request starts the activity from the application context, so its intent is found on
        // the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // Only create is run, and that already makes the request, as the next lines read back.
        return Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, intent).create().get();
    }

    @Test
    public void requestReportsDeniedAndDeniedForeverApartAndClosesItsActivity() {
        PermissionUtils.permission(PHONE, WRITE, READ).callback(callback).request();
        PermissionUtils.PermissionActivity activity = host();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PHONE, WRITE, READ}, asked.requestedPermissions);

        // The grant and the rationale flag are set before the result arrives: PHONE is granted,
        // WRITE is refused with a rationale so merely denied, and READ is refused without one, so
        // denied forever.
        shadowOf(app).grantPermissions(PHONE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // onGranted isn't called when any permission is refused, so granted stays null.
        assertNull(granted);
        assertEquals(Collections.singletonList(WRITE), denied);
        assertEquals(Collections.singletonList(READ), deniedForever);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsAreReportedWithoutOpeningTheActivity() {
        // With both held beforehand, the callback fires during request and no activity is started.
        shadowOf(app).grantPermissions(PHONE, WRITE);
        PermissionUtils.permission(PHONE, WRITE).callback(callback).request();
        assertEquals(Arrays.asList(PHONE, WRITE), granted);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rationaleComesBeforeTheRequestAndAgainAsks() {
        // With a rationale due for WRITE, the activity calls the listener and asks for nothing
        // until it answers.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        final PermissionUtils.OnRationaleListener.ShouldRequest[] shown = new PermissionUtils.OnRationaleListener.ShouldRequest[1];
        PermissionUtils.permission(WRITE).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(ShouldRequest shouldRequest) {
                shown[0] = shouldRequest;
            }
        }).callback(callback).request();
        PermissionUtils.PermissionActivity activity = host();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // again(true) goes on to the real request for the same permission.
        shown[0].again(true);
        assertArrayEquals(new String[]{WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aDialogShowsTheCancelButtonAskedForBeforeShow() {
        // The cancel button is asked for before show, when the dialog's layout may not exist yet,
        // and must still be visible after.
        MessageTipAlertDialog dialog = new MessageTipAlertDialog(Robolectric.buildActivity(Activity.class).setup().get())
                .setTitleText("温馨提示").showCancelButton(true);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
    }
}
