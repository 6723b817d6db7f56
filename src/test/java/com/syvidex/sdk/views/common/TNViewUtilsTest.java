/*
 * Tests the SDK's toast and dialog helpers. Each dialog must show its title and message, show the
 * cancel button only when asked, send the clicked button to the matching callback, and close after
 * its animation. No dialog may appear for an empty message.
 */
package com.syvidex.sdk.views.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.yq.djmxzl.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TNViewUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Records which callback each click reached, so the order of calls can be checked at the end
     * of a test.
     */
    private final TNConfirmDialog.ConfirmCallback callback = new TNConfirmDialog.ConfirmCallback() {
        @Override
        public void onConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    /** Checks the latest dialog's title, message and cancel button, clicks a button, lets it close. */
    private void click(int title, String msg, boolean cancelShown, int button) {
        // Only the newest dialog is checked, so a test must click each dialog before opening the
        // next one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.tn_title)).getText().toString());
        assertEquals(msg, ((TextView) dialog.findViewById(R.id.tn_message)).getText().toString());
        assertEquals(cancelShown ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.tn_cancel).getVisibility());
        dialog.findViewById(button).performClick();
        // Advancing the main looper one second runs the delayed dismiss work. Without it the
        // dialog would still read as showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("closed after its dismiss animation", dialog.isShowing());
    }

    @Test
    public void toastShowsTheMessage() {
        TNViewUtils.sdkShowTips(activity, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsDialogsShowAndCallBack() {
        // With cancel shown, clicking cancel must reach onCancel. The second dialog hides cancel
        // and is confirmed instead.
        TNViewUtils.showTipsDialog(activity, true, "with cancel", callback);
        click(R.string.tn_tips_title, "with cancel", true, R.id.tn_cancel);
        TNViewUtils.showTipsDialog(activity, false, "no cancel", callback);
        click(R.string.tn_tips_title, "no cancel", false, R.id.tn_confirm);
        // showTipsConfirm takes its own one-method callback and never shows a cancel button.
        TNViewUtils.showTipsConfirm(activity, "confirm only", new TNTipsDialog.TipsConfirmCallback() {
            @Override
            public void onConfirm() {
                calls.add("tips confirm");
            }
        });
        click(R.string.tn_tips_title, "confirm only", false, R.id.tn_confirm);
        assertEquals(List.of("cancel", "confirm", "tips confirm"), calls);
    }

    @Test
    public void confirmDialogsShowTextOrStyledTextAndCallBack() {
        TNViewUtils.showConfirmDialog(activity, "plain", true, callback);
        click(R.string.tn_confirm_title, "plain", true, R.id.tn_confirm);
        // A styled message is accepted as well and reads back as plain text.
        TNViewUtils.showConfirmDialog(activity, new SpannableStringBuilder("styled"), false, callback);
        click(R.string.tn_confirm_title, "styled", false, R.id.tn_confirm);
        assertEquals(List.of("confirm", "confirm"), calls);
    }

    @Test
    public void emptyMessageShowsNothing() {
        // Neither call opens a dialog, so the latest dialog stays null.
        TNViewUtils.showTipsDialog(activity, true, "", callback);
        TNViewUtils.showConfirmDialog(activity, "", true, callback);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
